/*
 * Carries one search outcome: the result list, the keyword, the person buckets and a completeness
 * flag. The three references are checked non-null at construction, and with no equals override,
 * instances compare by identity.
 */
package app.ui.search;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SearchResult {
    public final List results;
    public final String keyword;
    public final PersonBuckets personBuckets;
    public final boolean complete;

    public SearchResult(List results, String keyword, PersonBuckets personBuckets, boolean complete) {
        Intrinsics.checkNotNullParameter(results, "results");
        Intrinsics.checkNotNullParameter(keyword, "keyword");
        Intrinsics.checkNotNullParameter(personBuckets, "personBuckets");
        this.results = results;
        this.keyword = keyword;
        this.personBuckets = personBuckets;
        this.complete = complete;
    }
}
