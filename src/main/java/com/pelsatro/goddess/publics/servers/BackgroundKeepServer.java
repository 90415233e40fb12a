package com.pelsatro.goddess.publics.servers;

import com.pelsatro.goddess.live.servers.IntentService.KeepIntentService;

/**
 * The heartbeat as the home screens start and stop it: the same v100/core/keep beat as the
 * launcher's {@link KeepIntentService}.
 */
public class BackgroundKeepServer extends KeepIntentService {
}
