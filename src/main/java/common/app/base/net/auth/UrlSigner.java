package common.app.base.net.auth;

import util.CryptoUtil;

/**
 * Signs a play request to the local P2P engine (ForceTV): the "key" of
 * cmd.xml?cmd=switch_chan is the MD5 of the MAC, the film id, the package (combo) id, the column
 * id and the channel/vod id, joined by '|', in that order; the same values go in the query, so the
 * stream server can recompute it. Canonical class of the UrlSigner cluster.
 */
public class UrlSigner {

    public String sign(String mac, String filmId, int comboId, int columnId, int vodId) {
        return CryptoUtil.md5(mac + "|" + filmId + "|" + comboId + "|" + columnId + "|" + vodId);
    }
}
