// Stand-in for the Kakao network SDK (com.kakao.network.ErrorResult), not the real library.
// The app's onFailure bodies are empty, so it carries nothing.
package com.kakao.network;

public class ErrorResult {
}
