/*
 * Ranking callbacks: the full list, the user's own rank as an int overload, and a count.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.data.RankingBean;

import java.util.List;

/**
 * Description: 排行榜视图接口
 */

public interface RankingView extends BaseView {

    void showRanking(List<RankingBean> rankingList);//显示排行榜

    void showRanking(int myRanking);

    void showCount(int count);
}
