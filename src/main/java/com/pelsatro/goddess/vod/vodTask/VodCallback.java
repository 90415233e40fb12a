package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;

/**
 * A VOD home as seen by its VodLoader: receives the loader, the groups of the package and the
 * recommended movies, and says whether it still wants them. The homes name the callbacks
 * differently (onVodLoaded or attach for the loader, onGroupsLoaded or onVodGroup for the groups,
 * onRecMovies or onRecMovie for the movies); the loader calls every name and each home overrides
 * the ones it uses.
 */
public interface VodCallback extends VodScreenTask.Screen {
    /** A request is about to start. */
    default void onLoad() {
    }

    /** The loader is ready; task is the VodHomeTask to use. */
    default void onVodLoaded(Object task) {
    }

    /** The loader is ready; task is the VodHomeTask to use. */
    default void attach(Object task) {
    }

    /** The loader is ready; task is the VodHomeTask to use. */
    default void onLoadResult(Object task) {
    }

    /** The loader is ready; task is the loader (a VodTaskResult). */
    default void onTaskResult(Object task) {
    }

    /** A request is about to start. */
    default void onLoadStarted() {
    }

    default void onLoadStart() {
    }

    /** The groups of the package. */
    default void onGroupLoaded(VodGroup group) {
    }

    /** A page of recommended movies. */
    default void onMovieLoaded(RecMovie movies) {
    }

    /** The groups of the package. */
    default void onGroupsLoaded(VodGroup group) {
    }

    /** The groups of the package. */
    default void onVodGroup(VodGroup group) {
    }

    /** A page of recommended movies. */
    default void onRecMovies(RecMovie movies) {
    }

    /** A page of recommended movies. */
    default void onRecMovie(RecMovie movies) {
    }

    /** The Box360, Corex, IptvPro and MlTV homes' names for onLoad, onVodLoaded, onVodGroup and onRecMovie. */
    default void onTaskStart() {
    }

    default void onComplete() {
    }

    default void setPresenter(Object task) {
    }

    default void onTaskReady(Object task) {
    }

    /** The loader is ready; task is the VodHomeTask to use (VodBrowseFragment's name). */
    default void onTaskAttached(Object task) {
    }

    default void onVodGroupLoaded(VodGroup group) {
    }

    default void onRecMovieLoaded(RecMovie movies) {
    }

    default void onMoviesLoaded(RecMovie movies) {
    }

    /** The movie row has nothing to show. */
    default void hideList() {
    }

    /** Same as {@link #hideList} (MlTVActivity's name). */
    default void hideMovieList() {
    }
}
