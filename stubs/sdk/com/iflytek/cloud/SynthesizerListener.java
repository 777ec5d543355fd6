// Stand-in for the iFlytek speech SDK synthesis listener: the stand-in plays no sound, so it reports
// no progress and the listener has no callbacks.
package com.iflytek.cloud;

public interface SynthesizerListener {
}
