package com.pelsatro.goddess.vod.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of v210/Video/getVideoList and search: code and the page of movies with the total count.
 */
public class RecMovie implements Serializable {
    private String code;
    private String dataCode;
    private Movies movies;

    public String getCode() {
        return code;
    }

    public Movies getMovies() {
        return movies;
    }

    /** A page of movies and the total count. */
    public static class Movies implements Serializable {
        private int count;
        private List<Movie> movieList;

        public int getCount() {
            return count;
        }

        public List<Movie> getMovieList() {
            return movieList;
        }
    }
}
