package sign;

import common.app.base.net.auth.UrlSigner;

/**
 * The play key of PlayerExoView's switch_chan request: the same signature as UrlSigner, over the
 * MAC, film id, package id, column id and vod id.
 */
public class SignBuilder {

    public String build(String mac, String filmId, int comboId, int columnId, int vodId) {
        return new UrlSigner().sign(mac, filmId, comboId, columnId, vodId);
    }
}
