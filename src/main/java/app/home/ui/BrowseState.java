/*
 * Plain mutable holder for the state of one browse screen: the page index, the loaded movies and
 * their total count, the search keyword, the selected group and title entry, and the category
 * lists. No setter validates or copies its argument, and each getter returns the stored reference,
 * so callers share the lists they pass in.
 */
package app.home.ui;

import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.VodMovieGroup;

import java.util.List;

public class BrowseState {
    /**
     * Starts at 0 with either constructor; no range is enforced here.
     */
    private int pageIndex;
    /**
     * Raw List, so elements come back as Object and callers must cast them; the same holds for
     * both category lists below.
     */
    private List movies;
    private VodMovieGroup movieGroup;   // 当前分类
    private int totalCount;
    private String keyword;     //关键字
    private GatherName.TitleName titleName;
    private List subCategories;
    private List categories;


    /**
     * Sets only the keyword and movie list; pageIndex and totalCount stay 0 and every other
     * reference stays null.
     */
    public BrowseState(String keyword, List movies) {
        this.keyword = keyword;
        this.movies = movies;
    }

    /**
     * Every field keeps its Java default: ints are 0 and references are null.
     */
    public BrowseState() {

    }

    public int getPageIndex() {
        return pageIndex;
    }

    public List getMovies() {
        return movies;
    }

    public VodMovieGroup getMovieGroup() {
        return movieGroup;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getKeyword() {
        return keyword;
    }

    public GatherName.TitleName getTitleName() {
        return titleName;
    }

    public List getSubCategories() {
        return subCategories;
    }

    public List getCategories() {
        return categories;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setMovies(List movies) {
        this.movies = movies;
    }

    public void setMovieGroup(VodMovieGroup movieGroup) {
        this.movieGroup = movieGroup;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTitleName(GatherName.TitleName titleName) {
        this.titleName = titleName;
    }

    public void setSubCategories(List subCategories) {
        this.subCategories = subCategories;
    }

    public void setCategories(List categories) {
        this.categories = categories;
    }
}
