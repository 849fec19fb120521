/*
 * Connects an Android game activity to Google sign-in and reports the outcome to native game code.
 * init builds one shared static client with the Drive and Plus APIs and the activity as its
 * connection listener, so it must run before any other method. login and logout drive the client
 * on the UI thread. The instance callbacks turn connection events into JNI calls posted to the GL
 * thread. A successful connection fetches the profile and an OAuth token on a worker thread, and a
 * consent or resolution screen feeds back through onActivityResult to retry.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.melverio.game.GameActivity;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.io.IOException;

import sdk.platform.JsonParamUtil;

public class GooglePlusHelper {

  /**
   * Request codes that tell onActivityResult whether a result answers a connection-error
   * resolution or a token consent screen.
   */
  private static final int REQUEST_CODE_RESOLVE_ERR = 9000;
  private static final int REQUEST_CODE_SIGN_IN= 1;
  private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;
  
  /**
   * The "oauth2:" prefix makes GoogleAuthUtil.getToken return an OAuth2 access token for the
   * listed scope.
   */
  private static final String scope = "oauth2:https://www.googleapis.com/auth/plus.login"; 
  
  private static GameActivity _context;
  private static GoogleApiClient mPlusClient;
  private ConnectionResult mConnectionResult;


  private static String LOG_TAG = "GooglePlusHelper";
  
  /**
   * The holder class is initialized on the first call, and the JVM makes that initialization
   * thread-safe. Only mConnectionResult is per instance; the client and context are static.
   */
  public static GooglePlusHelper getInstance( ){
	  return GooglePlusManagerHolder.INSTANCE; 
  }
  
  private static class GooglePlusManagerHolder { 
      public static final GooglePlusHelper INSTANCE = new GooglePlusHelper(); 
  } 
  
  public static void init(GameActivity act) {
    _context = act;
    
    mPlusClient = new GoogleApiClient.Builder(_context)  
    			.addApi(Drive.API) 
    			.addScope(Drive.SCOPE_FILE)  
    			.addApi(Plus.API)  
    			.addScope(Plus.SCOPE_PLUS_LOGIN)  
    			.addConnectionCallbacks(_context)
    			.addOnConnectionFailedListener(_context)
    			.build();
  }

  public static void login() {
	Log.v("LOG_TAG", "login");
    _context.runOnUiThread(new Runnable() {
        @Override
        public void run() {
        	// Disconnecting first means a repeat login still starts a new connection, so
        	// onConnected fires again.
        	if (mPlusClient.isConnected()){
        		mPlusClient.disconnect();
    		}
            mPlusClient.connect();
        }
    });
  }

  public static void logout() {
	Log.v("LOG_TAG", "logout");  
	_context.runOnUiThread(new Runnable() {
        @Override
        public void run() {
        	// Clearing the default account makes the next connection ask the user to pick an
        	// account again.
        	mPlusClient.clearDefaultAccountAndReconnect();
    		if (mPlusClient.isConnected()){
        		mPlusClient.disconnect();
    		}
        }
    });
  }

  public void onStop() {
  	mPlusClient.disconnect();
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A successful resolution retries the connection, and a granted consent the sign-in. A cancelled
    // resolution leaves the client disconnected.
    if (requestCode == REQUEST_CODE_RESOLVE_ERR && resultCode == Activity.RESULT_OK) {
    	mConnectionResult = null;
    	mPlusClient.connect();
    } else if (requestCode == REQUEST_CODE_SIGN_IN && resultCode == Activity.RESULT_OK) {
    	// The bundle is never read, so null is passed. This reruns the token fetch after the user
    	// granted consent.
    	onConnected(null);
    }
  }
  
  public void onAccessRevoked(ConnectionResult status){
	  Log.v("LOG_TAG", "onAccessRevoked");
	// Need to disconnect the Google Api Client so that it can forget the
		// previously used account.
		mPlusClient.clearDefaultAccountAndReconnect();
		if (mPlusClient.isConnected()) {
			mPlusClient.disconnect();
		}
		onDisconnected();
  }

  public void onConnected(Bundle connectionHint) {
    Log.v("LOG_TAG", "onConnected");
    // getToken blocks on network I/O, so the lookup runs on its own thread and native calls are
    // posted back to the GL thread.
    new Thread(new Runnable(){
		@Override
		public void run() {
			if (Plus.PeopleApi.getCurrentPerson(mPlusClient) == null) {
		          _context.runOnGLThread(new Runnable() {
		            @Override
		            public void run() {
		              nativeOnSignInFailed();
		            }
		          });   
		          return;
		        }
		        // Stays as this literal if getToken throws, which sends the failure branch below.
		        String token ="";
		        final Person currentPerson = Plus.PeopleApi.getCurrentPerson(mPlusClient);

		        try {  
		              String accountName = Plus.AccountApi.getAccountName(mPlusClient); 
		              token = GoogleAuthUtil.getToken(_context, accountName, scope);  
		            } catch (UserRecoverableAuthException e) {  
		                e.printStackTrace();  
		                // Opens the consent screen. This pass still reports failure, and an
		                // approved result re-enters onConnected through REQUEST_CODE_SIGN_IN.
		                _context.startActivityForResult(e.getIntent(), REQUEST_CODE_SIGN_IN);
		            } catch (IOException e) {  
		                e.printStackTrace();  
		            } catch (GoogleAuthException e) {  
		                e.printStackTrace();  
		            } 
		            String name = currentPerson.getDisplayName(); 
		            String id = currentPerson.getId();  
		            // Builds the JSON payload with keys name, token and id for
		            // nativeOnSignInSuccess.
		            final String param = JsonParamUtil.create(
		  				"name", name,
		  				"token", token,
		  				"id", id); 
		            
					System.err.println("name="+name+"; id="+id);
		          
				// Compares references, so this is false only while token still holds the initial
				// literal.
				if(token != ""){
						_context.runOnGLThread(new Runnable() {
					            @Override
					            public void run() {
					              nativeOnSignInSuccess(param);
					            }
			          });
					}else{
							 _context.runOnGLThread(new Runnable() {
								   @Override
								   public void run() {
								   nativeOnSignInFailed();
							  }
				  	  });    
			         }	
	        }
	   }).start();
  }

  public void onDisconnected() {
	_context.runOnGLThread(new Runnable() {
      @Override
      public void run() {
        nativeOnDisconnected();
      }
    });
  }

  public void onConnectionFailed(ConnectionResult result) {
	  // A resolvable failure opens the resolution screen, whose result returns with
	  // REQUEST_CODE_RESOLVE_ERR. If the intent cannot be sent, connect is retried at once. Native
	  // code hears of the failure either way.
	  if (result.hasResolution()) {
	        try {
	          result.startResolutionForResult(_context, REQUEST_CODE_RESOLVE_ERR);
	        } catch (IntentSender.SendIntentException e) {
	        	mPlusClient.connect();
	        }
	      }
	      // Save the result.
	      mConnectionResult = result;
	      
    Log.v("LOG_TAG", "onConnectionFailed");
    _context.runOnGLThread(new Runnable() {
      @Override
      public void run() {
        nativeOnConnectionFailed();
      }
    });
  }

  /// JNI
  private static native void nativeOnSignInFailed();

  /**
   * Receives the JSON built in onConnected. All four native callbacks are called only from
   * runnables posted to the GL thread.
   */
  private static native void nativeOnSignInSuccess(String info);

  private static native void nativeOnDisconnected();

  private static native void nativeOnConnectionFailed();


}
