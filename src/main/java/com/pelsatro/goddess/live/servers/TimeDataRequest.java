/*
 * Fixes JSonRequest's type parameter to TimeData, constructible only within this package.
 */
package com.pelsatro.goddess.live.servers;

import time.TimeData;

class TimeDataRequest extends JSonRequest<TimeData> {
        TimeDataRequest() {
        }
    }
