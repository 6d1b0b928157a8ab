/*
 * Stands in as the HTTPS default hostname verifier while handing every check to the verifier that
 * was the default when it was built; PlatformTrustManager installs it on enable.
 */
package lib.smart.frame.game;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

//==================================================================================================
//
// プラットフォーム標準の検証に委ねるホスト名ベリファイヤー
//
//
class PlatformHostnameVerifier implements HostnameVerifier{
	// メンバ
	private final HostnameVerifier platformVerifier;
	//----------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	PlatformHostnameVerifier(){
		// If the current default is already this class, its inner verifier is used, so wrappers
		// never nest and never point to themselves.
		HostnameVerifier current = HttpsURLConnection.getDefaultHostnameVerifier();
		if (current instanceof PlatformHostnameVerifier)
			current = ((PlatformHostnameVerifier) current).platformVerifier;
		// The verifier is captured once, so later changes to the default do not reach this
		// instance.
		this.platformVerifier = current;
	}

	//----------------------------------------------------------------------------------------------
	//
	// ベリファイヤー
	//
	@Override
	public boolean verify(String s, SSLSession sslSession){
		// With no underlying verifier, every host is rejected.
		return this.platformVerifier != null && this.platformVerifier.verify(s, sslSession);
	}
}
