/*
 * Swaps the process-wide HttpsURLConnection defaults for a hostname verifier and a TLS socket
 * factory whose trust checks go to the platform's default trust manager, and can put the earlier
 * defaults back. setInstalled(true) saves the current pair, then installs PlatformHostnameVerifier
 * and a factory built around the one shared instance of this class. setInstalled(false) restores
 * the saved pair. The static flag makes repeat calls do nothing, including a disable before any
 * enable. Every check looks up the platform trust manager anew, so no trust state is cached here.
 */
package lib.smart.frame.game;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// プラットフォーム標準の検証に委ねるトラストマネージャー
class PlatformTrustManager implements X509TrustManager{
	// メンバ
	private static boolean installed = false;
	/**
	 * The defaults are saved on enable, so that disable can put back what was installed before.
	 */
	private static HostnameVerifier defaultHostnameVerifier = null;
	/**
	 * Both saved defaults stay null until the first enable.
	 */
	private static SSLSocketFactory defaultSocketFactory = null;
	/**
	 * Built on the first enable and reused by later ones; the private constructor means this array
	 * holds the only instance.
	 */
	private static TrustManager[] trustManagers;
	/**
	 * An empty issuer list is returned when no platform trust manager can be obtained.
	 */
	private static final X509Certificate[] acceptedIssuers = new X509Certificate[]{ };
	
	//------------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	private PlatformTrustManager(){
	}

	//------------------------------------------------------------------------------------------------
	//
	// 実装
	//
	public static void setInstalled(boolean installed){
		// A call with the current value does nothing, so the saved defaults are never overwritten
		// by the replacements.
		if (PlatformTrustManager.installed != installed){
			// The defaults are read before anything is replaced; reading them afterwards would
			// save the replacements instead.
			if (installed){
				// 一旦デフォルトのホストネームベリファイヤーを取得
				PlatformTrustManager.defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
				// 一旦デフォルトのソケットファクトリーを取得
				PlatformTrustManager.defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
				// ホストネームベリファイヤーを置換
				HttpsURLConnection.setDefaultHostnameVerifier(new PlatformHostnameVerifier());
				
				// トラストマネージャーの生成
				if (PlatformTrustManager.trustManagers == null)
					PlatformTrustManager.trustManagers = new TrustManager[]{ new PlatformTrustManager() };
				
				// ソケットファクトリーの設定
				SSLContext sc;
				// If the TLS context cannot be built, the method returns with the hostname
				// verifier already replaced, while the socket factory and the flag stay
				// unchanged.
				try{
					// SSLコンテキストの取得
					sc = SSLContext.getInstance("TLS");
					// With null key managers, no client certificate is offered; trust checks go to
					// this class, which hands them to the platform.
					sc.init(null, PlatformTrustManager.trustManagers, new SecureRandom());
				}catch(Exception e){
					e.printStackTrace();
					return;
				}
				
				// Only connections created after this call use the new factory; connections
				// already created keep theirs.
				HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			}else{
				// ホストネームベリファイヤーを元に戻す
				HttpsURLConnection.setDefaultHostnameVerifier(PlatformTrustManager.defaultHostnameVerifier);
				// ソケットファクトリーを元に戻す
				HttpsURLConnection.setDefaultSSLSocketFactory(PlatformTrustManager.defaultSocketFactory);
			}
			// The flag is recorded only after every step succeeded.
			PlatformTrustManager.installed = installed;
		}
	}

	//------------------------------------------------------------------------------------------------
	//
	// チェック
	//
	@Override
	public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException{
		// Defers to the platform default trust manager, which is built again on every call.
		platformTrustManager().checkClientTrusted(x509Certificates, s);
	}
	
	//------------------------------------------------------------------------------------------------
	//
	// Trustマネージャー
	//
	@Override
	public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException{
		// Server chains are checked by the platform default trust manager; its
		// CertificateException reaches the caller unchanged.
		platformTrustManager().checkServerTrusted(x509Certificates, s);
	}
	//------------------------------------------------------------------------------------------------
	//
	// Trustマネージャー
	//
	@Override
	public X509Certificate[] getAcceptedIssuers(){
		try{
			// When the platform manager cannot be built, the empty array is returned instead of
			// throwing.
			return platformTrustManager().getAcceptedIssuers();
		}catch(CertificateException e){
			return PlatformTrustManager.acceptedIssuers;
		}
	}

	// プラットフォーム標準のトラストマネージャーを取得
	private static X509TrustManager platformTrustManager() throws CertificateException{
		// The factory is initialised again on every call, so each handshake check builds a fresh
		// platform trust manager.
		try{
			// A null KeyStore selects the platform's default trust store; the first
			// X509TrustManager found is used.
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// The cast selects the init(KeyStore) overload; a bare null would be ambiguous with
			// init(ManagerFactoryParameters).
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers()){
				if (tm instanceof X509TrustManager)
					return (X509TrustManager) tm;
			}
		}catch(GeneralSecurityException e){
			// Wrapped so that callers only have to handle CertificateException.
			throw new CertificateException(e);
		}
		// Reached when the factory produced trust managers but none of them is an
		// X509TrustManager.
		throw new CertificateException("No X509TrustManager available");
	}
}
