package app.ui.search;

import java.util.List;

import runtime.Checks;

/**
 * Search output for one keyword.
 */
public final class SearchResult {
    public final List results;
    public final String keyword;
    public final PersonBuckets personBuckets;
    public final boolean complete;

    /**
     * results, keyword and personBuckets are rejected when null. complete is stored as given.
     */
    public SearchResult(List results, String keyword, PersonBuckets personBuckets, boolean complete) {
        Checks.checkParameterNotNull(results, "results");
        Checks.checkParameterNotNull(keyword, "keyword");
        Checks.checkParameterNotNull(personBuckets, "personBuckets");
        this.results = results;
        this.keyword = keyword;
        this.personBuckets = personBuckets;
        this.complete = complete;
    }
}
