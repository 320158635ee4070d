/* Stand-in for Phoenix's MediaFormatStrategy (library not served): the target-format token handed to
   VideoCompressor, which does not transcode and so does not read it. */
package com.guoxiaoxing.phoenix.compress.video.format;

public final class MediaFormatStrategy {
    MediaFormatStrategy() {
    }
}
