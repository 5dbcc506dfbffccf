package com.symenia.games.footballsoccerstar.network;

import com.symenia.network.NetworkInterface;

public class NetworkManager {
	
	NetworkInterface networkInterface;
	
	public NetworkManager(NetworkInterface p_networkInterface){
		this.networkInterface = p_networkInterface;
	}
	
	//check for an internet connection
	public boolean isOnline(){
		if(networkInterface == null){
			//if the platform doesn't support network return true
			return true;
		}else{
			return networkInterface.isOnline();
		}	
	}
}
