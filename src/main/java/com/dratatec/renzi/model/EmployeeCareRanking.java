/*
 * Holds three pairs of counts and rankings, one pair each for eggs, flowers and cakes, as plain
 * ints with getters and setters.
 */
package com.dratatec.renzi.model;

public class EmployeeCareRanking {

    /**
     * Each number and its ranking are set separately; nothing derives a ranking from a number, and
     * both default to 0, so an unset ranking reads as 0.
     */
    private int eggNumber;
    private int eggRanking;
    private int flowerNumber;
    private int flowerRanking;
    private int cakeNumber;
    private int cakeRanking;

    public int getEggNumber() {
        return eggNumber;
    }

    public void setEggNumber(int eggNumber) {
        this.eggNumber = eggNumber;
    }

    public int getEggRanking() {
        return eggRanking;
    }

    public void setEggRanking(int eggRanking) {
        this.eggRanking = eggRanking;
    }

    public int getFlowerNumber() {
        return flowerNumber;
    }

    public void setFlowerNumber(int flowerNumber) {
        this.flowerNumber = flowerNumber;
    }

    public int getFlowerRanking() {
        return flowerRanking;
    }

    public void setFlowerRanking(int flowerRanking) {
        this.flowerRanking = flowerRanking;
    }

    public int getCakeNumber() {
        return cakeNumber;
    }

    public void setCakeNumber(int cakeNumber) {
        this.cakeNumber = cakeNumber;
    }

    public int getCakeRanking() {
        return cakeRanking;
    }

    public void setCakeRanking(int cakeRanking) {
        this.cakeRanking = cakeRanking;
    }
}
