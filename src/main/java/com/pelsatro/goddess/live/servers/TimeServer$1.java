package com.pelsatro.goddess.live.servers;

import time.TimeData;

class TimeServer$1 extends JSonRequest<TimeData> {
        TimeServer$1() {
        }
    }
