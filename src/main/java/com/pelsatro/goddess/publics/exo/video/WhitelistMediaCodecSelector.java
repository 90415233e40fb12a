package com.pelsatro.goddess.publics.exo.video;

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only default decoders whose names appear in ExoVideoPlayer.listHevcDecoders, for every
 * MIME type, in default order. A name listed twice adds that decoder twice. An empty result leaves
 * no decoder for the format.
 */
public class WhitelistMediaCodecSelector implements MediaCodecSelector {

    private String allowedDecoderNames;

    public WhitelistMediaCodecSelector(String allowedDecoderNames) {
        this.allowedDecoderNames = allowedDecoderNames;
    }

    @Override
    public List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder) throws MediaCodecUtil.DecoderQueryException {
        List<MediaCodecInfo> decoderInfos = MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
        List<MediaCodecInfo> filteredDecoderInfos = new ArrayList<>();
        List<String> strings = ExoVideoPlayer.listHevcDecoders();
        for (int i = 0; i < decoderInfos.size(); i++) {
            MediaCodecInfo decoderInfo = decoderInfos.get(i);
            for (String name : strings) {
                if (decoderInfo.name.equals(name)) {
                    Logger.info("decoder.name解码器:" + decoderInfo.name);
                    filteredDecoderInfos.add(decoderInfo);
                }
            }
        }
        return filteredDecoderInfos;
    }
}
