package com.dratatec.renzi.view;

public interface MineHomeView extends BaseView {
    /**
     * Counts and ranks arrive as separate ints, one per call.
     */
    void showEggs(int count);//获取鸡蛋数
    void showRankEgg(int rank);//鸡蛋排名
    void showFlowers(int count);//获取鲜花数
    void showRankFlower(int rank);//鲜花排行
    void showName(String name);//名字
    void showHeadImg(String headImg);//头像
    void showPos(String posname);//公司名字
    void showGetComments(int count);//收到的评论
    void showSendComments(int count);//发出的评论
}
