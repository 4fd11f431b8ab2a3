package com.evvinor.kakao.Listener;

/**
 * Progress of a KakaoChatAnalyzer run.
 */
public interface AnalyzerEventListener {
    void onStart(int totalSize);

    void onProgress(int data);

    void onComplete();

    void onError(Exception e);
}
