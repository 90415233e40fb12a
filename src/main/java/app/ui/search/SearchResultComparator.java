/*
 * Compares three element types chosen by kind, reading receiver and argument differently for each.
 * Kind 0 orders VodItems by TitleMatcher.rank of each title's initials against a query String.
 * Kind 1 orders Candidates by their Scorer score against a reference candidate, highest first. Any
 * other kind compares ResolveInfo labels, loaded through a PackageManager, with a supplied String
 * comparator. The two-argument constructor always sets kind 1.
 */
package app.ui.search;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import candidates.Candidate;
import com.dralera.client.ui.search.SearchActivity;
import kotlin.comparisons.ComparisonsKt;
import matching.TitleMatcher;
import model.VodItem;
import scoring.Scorer;

import java.util.Comparator;

public final class SearchResultComparator implements Comparator {
    public final int kind;
    public final Object argument;
    public final Object receiver;

    /**
     * Puts the scorer in argument and the reference candidate in receiver, which is the layout the
     * kind 1 branch casts back.
     */
    public SearchResultComparator(Scorer scorer, Candidate candidate) {
        this.kind = 1;
        this.argument = scorer;
        this.receiver = candidate;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                String title = ((VodItem) obj).title;
                SearchActivity searchActivity = (SearchActivity) this.receiver;
                String initials = searchActivity.buildTitleInitials(title);
                String query = (String) this.argument;
                // Both titles' initials are rebuilt on every comparison, so buildTitleInitials
                // runs twice per compare call.
                return ComparisonsKt.compareValues(TitleMatcher.rank(initials, query), TitleMatcher.rank(searchActivity.buildTitleInitials(((VodItem) obj2).title), query));
            case 1:
                Candidate first = (Candidate) obj;
                Candidate second = (Candidate) obj2;
                Scorer scorer = (Scorer) this.argument;
                Candidate reference = (Candidate) this.receiver;
                float firstScore = scorer.score(first, reference);
                // Higher scores sort first.
                return Float.compare(scorer.score(second, reference), firstScore);
            default:
                ResolveInfo resolveInfo = (ResolveInfo) obj;
                PackageManager packageManager = (PackageManager) this.argument;
                // Labels are reloaded on every comparison, and receiver must be a Comparator that
                // accepts Strings.
                String label = resolveInfo.loadLabel(packageManager).toString();
                String label2 = ((ResolveInfo) obj2).loadLabel(packageManager).toString();
                return ((Comparator) this.receiver).compare(label, label2);
        }
    }

    public SearchResultComparator(Object receiver, int kind, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }
}
