package com.pelsatro.goddess.live.servers;

import model.TimeData;

class TimeServer$1 extends JSonRequest<TimeData> {
        TimeServer$1() {
        }
    }
