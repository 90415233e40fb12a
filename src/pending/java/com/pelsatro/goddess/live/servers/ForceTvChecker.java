package com.pelsatro.goddess.live.servers;

import java.io.EOFException;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import q6.b0_2;
import q6.d0_2;
import q6.f0_2;
import util.Logger;

public class ForceTvChecker {

    private b0_2 client;
    public ForceTvChecker(){
        client = new b0_2()
                .x()
                .c(30, TimeUnit.SECONDS)
                .N(30,TimeUnit.SECONDS)
                .L(30,TimeUnit.SECONDS)
                .b();
    }
    public boolean isForceTvReachable(String urlString) {
        try {

            d0_2 request = new d0_2.a_2()
                    .h(urlString)
                    .b();
            f0_2 response = client.a(request).execute();
            if (response.N()) {
                Logger.e("--------------Forcetv is Successful------------------------");
                return true;
            } else {
                return false;
            }
        }catch (EOFException e1){
            Logger.e(e1);
            return  false;
        }
        catch (IOException e) {
            Logger.e(e);
            e.printStackTrace();

            return false;
        }
    }

}
