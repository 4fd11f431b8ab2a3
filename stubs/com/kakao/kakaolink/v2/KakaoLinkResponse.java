// Stand-in for the KakaoLink SDK (com.kakao.kakaolink.v2.KakaoLinkResponse), not the real library.
package com.kakao.kakaolink.v2;

public class KakaoLinkResponse {
}
