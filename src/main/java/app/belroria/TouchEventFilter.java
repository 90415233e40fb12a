/*
 * Provides two shared Function1 instances over BelroRiaInteraction records: one acts as a
 * predicate that keeps touch, d-pad navigation and remote confirm types, and the other maps a
 * record to its type and timestamp. The variant given at construction chooses which one runs.
 */
package app.belroria;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TouchEventFilter extends Lambda implements Function1 {
    public static final TouchEventFilter navigationFilter;
    public static final TouchEventFilter timestampMapper;
    /**
     * Variant 0 selects the predicate, and any other value selects the mapping.
     */
    public final int variant;

    static {
        navigationFilter = new TouchEventFilter(0);
        timestampMapper = new TouchEventFilter(1);
    }

    public TouchEventFilter(int variant) {
        super(1);
        this.variant = variant;
    }

    // Variant 0 tests the interaction type, variant 1 maps it to a (type, timestamp) pair.
    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                BelroRiaInteraction belroRiaInteraction = (BelroRiaInteraction) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(belroRiaInteraction, "it");
                String str = belroRiaInteraction.type;
                // Types are matched exactly, so other spellings or a null type yield false.
                return Boolean.valueOf(kotlin.jvm.internal.Intrinsics.areEqual(str, "touch") || kotlin.jvm.internal.Intrinsics.areEqual(str, "dpad_navigation") || kotlin.jvm.internal.Intrinsics.areEqual(str, "remote_confirm"));
            default:
                BelroRiaInteraction belroRiaInteraction2 = (BelroRiaInteraction) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(belroRiaInteraction2, "it");
                return new kotlin.Pair(belroRiaInteraction2.type, belroRiaInteraction2.timestamp);
        }
    }
}
