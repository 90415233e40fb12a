package app.belroria;

import W3.i;

import V3.l_2;

public final class TouchEventFilter extends i implements l_2 {
    public static final TouchEventFilter navigationFilter;
    public static final TouchEventFilter timestampMapper;
    public final int variant;

    static {
        int i = 0;
        int i2 = 1;
        navigationFilter = new TouchEventFilter(i);
        timestampMapper = new TouchEventFilter(i2);
    }

    public TouchEventFilter(int i) {
        super(1);
        this.variant = i;
    }

    // Variant 0 tests the interaction type, variant 1 maps it to a (type, timestamp) pair.
    @Override
    public final Object c(Object obj) {
        switch (this.variant) {
            case 0:
                BelroRiaInteraction belroRiaInteraction = (BelroRiaInteraction) obj;
                W3.h_2.e(belroRiaInteraction, "it");
                String str = belroRiaInteraction.type;
                // Exact string match; any interaction type other than these three yields false.
                return Boolean.valueOf(W3.h_2.a(str, "touch") || W3.h_2.a(str, "dpad_navigation") || W3.h_2.a(str, "remote_confirm"));
            // Any variant other than 0 takes the mapping branch.
            default:
                BelroRiaInteraction belroRiaInteraction2 = (BelroRiaInteraction) obj;
                W3.h_2.e(belroRiaInteraction2, "it");
                return new I3.e_2(belroRiaInteraction2.type, belroRiaInteraction2.timestamp);
        }
    }
}
