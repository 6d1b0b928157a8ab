/*
 * An Authenticator that answers server authentication challenges for one host with a fixed user
 * and password; it keeps a reference to a CoreHttpClientConnection.
 */
package lib.smart.frame.game;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

//==============================================================================
//
// ユーザー名とパスワードで認証情報を返すクラス
//
class UrlCredentialsAuthenticator extends Authenticator{
	// メンバ
	final CoreHttpClientConnection connection;
	private final String user;
	private final String password;
	private final String host;
	
	//----------------------------------------------------------------------------
	//
	// 初期化
	//
	UrlCredentialsAuthenticator(CoreHttpClientConnection connection, String user, String password, String host){
		// 親クラスの初期化
		super();
		
		// メンバの初期化
		this.connection = connection;
		this.user = user;
		this.password = password;
		// The host comparison is case-insensitive; a proxy challenge, or a challenge from any
		// other host, gets null, which declines it.
		this.host = host;
	}
	
	//----------------------------------------------------------------------------
	//
	// パスワードの取得
	//
	@Override
	protected PasswordAuthentication getPasswordAuthentication(){
		// The user and password go only to the server that the request's URL names; a null password
		// throws NullPointerException here.
		if (getRequestorType() != RequestorType.SERVER || !this.host.equalsIgnoreCase(getRequestingHost()))
			return null;
		return new PasswordAuthentication(this.user, this.password.toCharArray());
	}
}
