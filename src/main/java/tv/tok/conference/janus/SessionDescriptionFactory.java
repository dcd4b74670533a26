/*
 * Builds the MediaConstraints used for peer connections, offers and camera capture, and rewrites
 * SDP text to move a codec to the front of a media line or to add a bitrate parameter. All methods
 * are static and keep no state. The offer helpers share one pattern: an optional IceRestart entry,
 * then mandatory receive flags, where the general helper asks for both audio and video and the
 * audio and video helpers for one kind only. SDP edits split the text on CRLF, change lines in
 * place and join them again with CRLF after every line.
 */
package tv.tok.conference.janus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.webrtc.MediaConstraints;
import org.webrtc.SessionDescription;

import tv.tok.TokTvConfig;

public class SessionDescriptionFactory {
    private final static String LOG_TAG = TokTvConfig.logTag + ".TOKSessionDescriptionFactory";

    public static MediaConstraints createOfferConstraints() {
        return createOfferConstraintsWithRestart(false);
    }

    public static MediaConstraints createVideoOfferConstraints() {
        return createVideoOfferConstraintsWithRestart(false);
    }

    public static MediaConstraints createAudioOfferConstraints() {
        return createAudioOfferConstraintsWithRestart(false);
    }

    /**
     * withRestart adds IceRestart as an optional entry; without it the constraints only ask to
     * receive audio and video.
     */
    public static MediaConstraints createOfferConstraintsWithRestart(boolean withRestart) {
        MediaConstraints offerConstraints = new MediaConstraints();
        if (withRestart) {
            offerConstraints.optional.add(new MediaConstraints.KeyValuePair("IceRestart", "true"));
        }
        addOfferReceiveConstraints(offerConstraints);

        return offerConstraints;
    }

    public static MediaConstraints createVideoOfferConstraintsWithRestart(boolean withRestart) {
        MediaConstraints offerConstraints = new MediaConstraints();
        if (withRestart) {
            offerConstraints.optional.add(new MediaConstraints.KeyValuePair("IceRestart", "true"));
        }

        offerConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        return offerConstraints;
    }

    public static MediaConstraints createAudioOfferConstraintsWithRestart(boolean withRestart) {
        MediaConstraints offerConstraints = new MediaConstraints();
        if (withRestart) {
            offerConstraints.optional.add(new MediaConstraints.KeyValuePair("IceRestart", "true"));
        }

        offerConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        return offerConstraints;
    }

    /**
     * Keeps capture between 160x120 and 480x360 and between 15 and 30 frames per second.
     */
    public static MediaConstraints createVideoCaptureConstraints() {
        MediaConstraints videoConstraints = new MediaConstraints();
        videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair("minWidth", Integer.toString(160)));
        videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair("maxWidth", Integer.toString(480)));
        videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair("minHeight", Integer.toString(120)));
        videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair("maxHeight", Integer.toString(360)));
        videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair("minFrameRate", Integer.toString(15)));
        videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair("maxFrameRate", Integer.toString(30)));

        return videoConstraints;
    }

    public static MediaConstraints createEmptyConstraints() {
        return new MediaConstraints();
    }

    /**
     * Connection-level constraints combine the receive flags with the SCTP data channel and
     * DTLS-SRTP options.
     */
    public static MediaConstraints createPeerConnectionConstraints() {
        MediaConstraints constraints = new MediaConstraints();
        addOfferReceiveConstraints(constraints);
        addDataChannelConstraints(constraints);

        return constraints;
    }

    /**
     * Adds to the given object and returns that same object.
     */
    private static MediaConstraints addOfferReceiveConstraints(MediaConstraints constraints) {
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));

        return constraints;
    }

    private static MediaConstraints addDataChannelConstraints(MediaConstraints constraints) {
        constraints.optional.add(new MediaConstraints.KeyValuePair("internalSctpDataChannels", "true"));
        constraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));

        return constraints;
    }

    /**
     * Moves the payload type of codec to the front of the format list on the m=audio or m=video
     * line found by the scan; for example, with a=rtpmap:98 H264/90000 and m=video 9
     * UDP/TLS/RTP/SAVPF 96 97 98, the line becomes m=video 9 UDP/TLS/RTP/SAVPF 98 96 97. codec is
     * placed into the regex as is, so regex characters in it take effect.
     */
    public static String preferCodec(String sdpDescription, String codec, boolean isAudio) {
        String[] lines = sdpDescription.split("\r\n");
        int mLineIndex = -1;
        String codecRtpMap = null;

        // a=rtpmap:<payload type> <encoding name>/<clock rate> [/<encoding parameters>].
        String regex = "^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$";

        Pattern codecPattern = Pattern.compile(regex);
        String mediaDescription = "m=video ";

        if (isAudio) {
            mediaDescription = "m=audio ";
        }

        // The scan stops once both an m= line of the kind and a matching rtpmap have been seen;
        // until then a later m= line of the kind replaces the index, and the rtpmap may come from
        // any section.
        for (int i = 0; (i < lines.length) && (mLineIndex == -1 || codecRtpMap == null); i++) {
            if (lines[i].startsWith(mediaDescription)) {
                mLineIndex = i;
                continue;
            }
            Matcher codecMatcher = codecPattern.matcher(lines[i]);

            if (codecMatcher.matches()) {
                codecRtpMap = codecMatcher.group(1);
            }
        }

        // Without either piece, the input is returned exactly as given, with no CRLF
        // normalisation.
        if (mLineIndex == -1) {
            TokTvConfig.logDebug(LOG_TAG, "No " + mediaDescription + " line, so can't prefer " + codec);
            return sdpDescription;
        }
        if (codecRtpMap == null) {
            TokTvConfig.logDebug(LOG_TAG, "No rtpmap for " + codec);
            return sdpDescription;
        }
        TokTvConfig.logDebug(LOG_TAG, "Found " + codec + " rtpmap " + codecRtpMap + ", prefer at " + lines[mLineIndex]);
        String[] origLineParts = lines[mLineIndex].split(" ");

        // An m= line needs more than three fields (media, port, protocol, then formats) to have a
        // format list; the first three are copied, the preferred type is placed next and every
        // other format follows in its old order.
        if (origLineParts.length > 3) {
            StringBuilder newLine = new StringBuilder();
            int index = 0;

            for (int i = 0; i < 3; i++) {
                newLine.append(origLineParts[index++]).append(" ");
            }

            newLine.append(codecRtpMap);

            for (int i = 3; i < origLineParts.length; i++) {
                // Skipping equal entries keeps the preferred type from appearing twice.
                if (!origLineParts[i].equals(codecRtpMap)) {
                    newLine.append(" ").append(origLineParts[i]);
                }
            }

            lines[mLineIndex] = newLine.toString();
            TokTvConfig.logDebug(LOG_TAG, "Change media description: " + lines[mLineIndex]);
        } else {
            TokTvConfig.logDebug(LOG_TAG, "Wrong SDP media description format: " + lines[mLineIndex]);
        }

        // The result always ends with CRLF, even if the input did not.
        StringBuilder newSdpDescription = new StringBuilder();

        for (String line : lines) {
            newSdpDescription.append(line).append("\r\n");
        }

        return newSdpDescription.toString();
    }

    /**
     * Adds a bitrate to the fmtp parameters of the first rtpmap naming sdpCodec; video uses
     * x-google-start-bitrate with bitrate as given, audio uses maxaveragebitrate with bitrate
     * times 1000, so 32 becomes 32000.
     */
    public static String setBitrateInSdp(String sdpCodec, boolean isVideo, String sdpDescription, int bitrate) {
        String[] lines = sdpDescription.split("\r\n");
        int rtpmapLineIndex = -1;
        boolean shouldUpdateBitrateLine = false;
        String codecRtpMap = null;

        // a=rtpmap:<payload type> <encoding name>/<clock rate> [/<encoding parameters>]
        String regex = "^a=rtpmap:(\\d+) " + sdpCodec + "(/\\d+)+[\r]?$";
        Pattern codecPattern = Pattern.compile(regex);

        for (int i = 0; i < lines.length; i++) {
            Matcher codecMatcher = codecPattern.matcher(lines[i]);

            if (codecMatcher.matches()) {
                codecRtpMap = codecMatcher.group(1);
                rtpmapLineIndex = i;
                break;
            }
        }

        // If no rtpmap names the codec, the input is returned unchanged.
        if (codecRtpMap == null) {
            TokTvConfig.logDebug(LOG_TAG, "No rtpmap for " + sdpCodec + " codec");
            return sdpDescription;
        }
        TokTvConfig.logDebug(LOG_TAG, "Found " + sdpCodec + " rtpmap " + codecRtpMap + " at " + lines[rtpmapLineIndex]);
        // Check if bitrate line already exists.
        // a=fmtp:<format> <format specific parameters>
        regex = "^a=fmtp:" + codecRtpMap + " \\w+=\\d+.*[\r]?$";
        // Only an fmtp line for that payload type that already has a key=value parameter is
        // extended; for example a=fmtp:100 minptime=10 becomes a=fmtp:100 minptime=10;
        // maxaveragebitrate=32000 for audio at 32.
        Pattern formatSpecificParameter = Pattern.compile(regex);

        for (int i = 0; i < lines.length; i++) {
            if (formatSpecificParameter.matcher(lines[i]).matches()) {
                TokTvConfig.logDebug(LOG_TAG, "Found " + sdpCodec + " " + lines[i]);

                if (isVideo) {
                    lines[i] += "; x-google-start-bitrate=" + bitrate;
                } else {
                    lines[i] += "; maxaveragebitrate=" + (bitrate * 1000);
                }

                TokTvConfig.logDebug(LOG_TAG, "Update remote SDP line: " + lines[i]);
                shouldUpdateBitrateLine = true;
                break;
            }
        }

        StringBuilder newSdpDescription = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            newSdpDescription.append(lines[i]).append("\r\n");

            // When no fmtp line was extended, a new one is inserted right after the rtpmap line,
            // so it stays in the same media section.
            if (!shouldUpdateBitrateLine && (i == rtpmapLineIndex)) {
                String bitrateLine;
                if (isVideo) {
                    bitrateLine = "a=fmtp:" + codecRtpMap + " x-google-start-bitrate=" + bitrate;
                } else {
                    bitrateLine = "a=fmtp:" + codecRtpMap + " maxaveragebitrate=" + (bitrate * 1000);
                }
                TokTvConfig.logDebug(LOG_TAG, "Add remote SDP line: " + bitrateLine);
                newSdpDescription.append(bitrateLine).append("\r\n");
            }
        }

        return newSdpDescription.toString();
    }

    /**
     * Swaps the two numbers wherever the exact text 111 103 appears anywhere in the description;
     * reached only when payloadRank is not 0.
     */
    private static String reorderPayloadTypes(String sdpDescription) {
        String OriginalPayloadTypes = "111 103";
        String NewPayloadTypes = "103 111";
        return sdpDescription.replace(OriginalPayloadTypes, NewPayloadTypes);
    }

    private static String returnSecond(String codec, String sdp) {
        return sdp;
    }

    private static String preferH264(String sdp) {
        return returnSecond("H264", sdp);
    }

    private static String preferVp8(String sdp) {
        return returnSecond("VP8", sdp);
    }

    /**
     * payloadRank 0 keeps the payload order and any other value swaps it; codecRank 0 goes through
     * preferH264 and any other value through preferVp8; the two bitrate arguments are not read.
     */
    public static SessionDescription prepareSessionDescription(SessionDescription originalSdp,
                int payloadRank, int codecRank, int videoBitrate, int audioBitrate) {
        String sdpDescription;
        if (payloadRank == 0) {
            sdpDescription = originalSdp.description;
        } else {
            sdpDescription = reorderPayloadTypes(originalSdp.description);
        }

        String preferredCodec;
        if (codecRank == 0) {
            preferredCodec = preferH264(sdpDescription);
        } else {
            preferredCodec = preferVp8(sdpDescription);
        }

        // The modified description is not applied; the original one is returned.
        return originalSdp;
    }
}
