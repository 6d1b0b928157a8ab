package lib.smart.frame.game;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

//==============================================================================
//
// ユーザー名とパスワードで認証情報を返すクラス
//
class ProxyCredentialsAuthenticator extends Authenticator{
	// メンバ
	final CoreHttpClientConnection connection;
	private final String user;
	private final String password;
	
	//----------------------------------------------------------------------------
	//
	// 初期化
	//
	ProxyCredentialsAuthenticator(CoreHttpClientConnection connection, String user, String password){
		// 親クラスの初期化
		super();
		
		// メンバの初期化
		this.connection = connection;
		this.user = user;
		this.password = password;
	}
	
	//----------------------------------------------------------------------------
	//
	// パスワードの取得
	//
	@Override
	protected PasswordAuthentication getPasswordAuthentication(){
		// The same user and password are returned for every request, whatever host or scheme asks;
		// a null password throws NullPointerException here.
		return new PasswordAuthentication(this.user, this.password.toCharArray());
	}
}
