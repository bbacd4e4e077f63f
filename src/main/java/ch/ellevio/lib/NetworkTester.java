/*
 * Checks internet reachability on a background thread by opening a TCP connection to port 80 of a
 * public web host with an eight-second timeout, then posts the caller's Runnable to the activity's
 * UI thread so the callback can read isConnected().
 */
package ch.ellevio.lib;

import android.app.Activity;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/***
 * Test if the current smartphone has access to the internet
 */
public class NetworkTester extends Thread
{
	private Activity activity;
	private Runnable returnResult;
	private Boolean isConnected;
	
	public NetworkTester(Activity activity, Runnable returnResult)
	{
		this.returnResult = returnResult;
		this.activity = activity;
		this.isConnected = false;
	}
	
    public void run() 
    {
    	try 
        {
            SocketAddress sockaddr = new InetSocketAddress("www.google.com", 80);
            Socket sock = new Socket();
            int timeoutMs = 8 * 1000;
            
            sock.connect(sockaddr, timeoutMs);
            isConnected = true;
            sock.close();
        }
        catch(Exception e) 
        {
        	isConnected = false;
        }

    	// This runs after both a successful connect and any caught exception, so the callback
    	// fires either way.
    	activity.runOnUiThread(returnResult);
    }
    
    public boolean isConnected()
    {
    	return isConnected;
    }
}
