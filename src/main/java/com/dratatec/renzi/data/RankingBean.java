/*
 * Holds one row of a ranking list: an avatar address, a name and a time as text, and two ints, the
 * rank and a count.
 */
package com.dratatec.renzi.data;

/**
 * A row of the care ranking.
 */
public class RankingBean {

    private String headUrl;
    private String name;
    private String time;
    /**
     * Stored as given and 0 until set; nothing here derives the rank from count, so code that
     * orders rows must set both.
     */
    private int ranking;
    private int count;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
