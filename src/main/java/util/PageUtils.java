/*
 * Picks one ten-item page out of a list, given the index at which the page should end.
 */
package util;

import util.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class PageUtils {

    /**
     * 计算电影按10个条数的集合
     *
     * @param movies  总体电影集合
     * @param pageEnd 当前列表条目数
     * @return
     */
    public static List pageSublist(List movies, int pageEnd) {

        List subList = new ArrayList();
        int listSize = movies.size();
        int start = 0;
        int end = 0;
        // While items remain past pageEnd, the page is the ten before it: size 25 with pageEnd 20
        // gives 10 to 20. A pageEnd below 10 makes start negative and subList throws.
        if (listSize > pageEnd) {
            start = pageEnd - 10;
            end = pageEnd;
            Logger.debug("start:" + start + ",end:" + end);
        } else {
            // 最后一页不能超出集合大小
            end = listSize;
            // On the last page the end is clamped to the size and start snaps to the last multiple
            // of ten: size 25 gives 20 to 25, size 20 gives 10 to 20, size 7 gives 0 to 7.
            int remainder = listSize % 10;
            if (remainder == 0) {
                start = Math.max(listSize - 10, 0);
            } else {
                if (listSize > 10) {

                    start = listSize - remainder;

                } else {
                    start = 0;
                }
            }
            Logger.debug("start:" + start + ",end:" + end);
        }

        // subList returns a view backed by movies, so changes to movies show through it.
        subList = movies.subList(start, end);
        return subList;
    }
}
