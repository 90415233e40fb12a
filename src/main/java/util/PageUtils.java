package util;

import util.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class PageUtils {

    /**
     * 计算电影按10个条数的集合
     *
     * @param otherTypesMoiveList 总体电影集合
     * @param totalPageMoiveList  当前列表条目数
     * @return
     */
    public static List pageSublist(List otherTypesMoiveList, int totalPageMoiveList) {

        List subList = new ArrayList();
        int listSize = otherTypesMoiveList.size();
        int start = 0;
        int end = 0;
        if (listSize > totalPageMoiveList) {
            start = totalPageMoiveList - 10;
            end = totalPageMoiveList;
            Logger.debug("start:" + start + ",end:" + end);
        } else {
            // 最后一页不能超出集合大小
            end = listSize;
            int a = listSize % 10;
            if (a == 0) {
                start = Math.max(listSize - 10, 0);
            } else {
                if (listSize > 10) {

                    start = listSize - a;

                } else {
                    start = 0;
                }
            }
            Logger.debug("start:" + start + ",end:" + end);
        }

        subList = otherTypesMoiveList.subList(start, end);
        return subList;
    }
}
