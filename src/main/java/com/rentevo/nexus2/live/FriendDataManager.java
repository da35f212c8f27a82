package com.rentevo.nexus2.live;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
* This public class supply functionality which storing contact datas, get list of new contacts
* 
*/
public class FriendDataManager {

    /**
     * Pending contacts (contactFriends) are numbers not yet handed out; processed ones are skipped
     * from then on. Both are stored as Base64 in SharedPreferences.
     */
    private static final String LOGTAG = "[FriendDataManager]";
    
	private final boolean debug = true;
    
    private static FriendDataManager _instance = null;
    
    private Context mContext = null;      
    	
	//Codes for Serialization
	final static byte tagString = 101;
	/**
	 * Stored layout: for each set, a tag byte and a short count, then the records. Each record is
	 * tagRecord, a short length, then three strings. Each string is tagString, a short byte count
	 * and the UTF-8 bytes.
	 */
	final static byte tagRecord = 10;
	final static byte tagFacebookFriends = 1;
	final static byte tagFacebookRegisteredFriends = 6;	
	final static byte tagContactFriends = 3;
	final static byte tagContactRegisteredFriends = 8;	
	final static byte tagProcessedFacebookFriends = 9;
	final static byte tagProcessedContactFriends = 11;
	
	/**
	 * This path is passed to readFromFile, but the data is read from SharedPreferences.
	 */
	static final String contactFilePath = "fr.dat";
	
	/**
	 * Base User info.
	 */
	public static class FriendRecord {
		final FriendDataManager manager;
		
		protected String id;
		protected String name;
		protected String picUrl;
		
		public String getId() { return id; }
		public String getName() { return name; }
		public String getImageURL() { return picUrl; }
				
		public FriendRecord(FriendDataManager m, RentevoLive.ContactRecord record) {
			manager = m;

			id = record.getNumber();
			name = record.getName();
			
			this.picUrl = null;
		}
				
		public FriendRecord(FriendDataManager m, DataInputStream stream) throws IOException {
			manager = m;
			
			// The tag and record length are discarded; the fields are located by the string
			// headers alone.
			stream.readByte(); //tagRecord
			stream.readShort(); //length of this record
			
			id = readString(stream);
			name = readString(stream);
			picUrl = readString(stream);
		}
		
		public void serialize(DataOutputStream stream) throws IOException {
			int length = 0;			
			
			// 9 = tag byte and length short of each of the three strings
			length += 9 + id.getBytes("utf-8").length;
			// For example, id "0101" and name "abc" with no picUrl give 9 + 4 + 3 = 16.
			length += name == null ? 0 : name.getBytes("utf-8").length;
			if (picUrl != null) {
				length += picUrl.getBytes("utf-8").length;
			}
			
			stream.writeByte(tagRecord);
			stream.writeShort(length);
			
			writeString(stream, id);
			writeString(stream, name);
			writeString(stream, picUrl);
		}
		
		private void writeString(DataOutputStream stream, String str) throws IOException {
			stream.writeByte(tagString);
			
			// Null and empty both write length 0, and readString turns 0 back into null, so an
			// empty name reads back as null.
			if (str == null || str.length() == 0) {
				stream.writeShort(0);
				return;
			}
			
			stream.writeShort(str.getBytes("utf-8").length);
			stream.write(str.getBytes("utf-8"));
		}
					
		private String readString(DataInputStream stream) throws IOException {
			stream.readByte(); //TagString
			short strlen = stream.readShort();
			if (strlen == 0) {
				return null;
			}
			
			byte[] buffer = new byte[(int)strlen];			
			stream.read(buffer);
			
			return new String(buffer, "utf-8");	
		}		
	}
	
	//contacts
	protected HashMap<String, FriendRecord> contactFriends = new HashMap<String, FriendRecord>();
	protected HashMap<String, FriendRecord> processedContactFriends = new HashMap<String, FriendRecord>();
	
	private final void log(String str) {
		if (debug) {
			Log.d(LOGTAG, LOGTAG+str);
		}
	}
	
	/**
	 * Returns null, not an empty list, when nothing is pending. The order follows HashSet
	 * iteration, not phonebook order.
	 */
	private ArrayList<String> getContacts() {
		
		ArrayList<String> contacts = null;
		
		if(contactFriends.size() > 0){
			
			contacts = new ArrayList<String>();
			
			Iterator<String> iter = (new HashSet<String>(contactFriends.keySet())).iterator();
			while (iter.hasNext()) {
				contacts.add( iter.next() );
			}
			
		}
		
		return contacts;
		
	}
	
	/**
	 * Joins every phonebook number with "|", so three numbers give "a|b|c". Nothing is filtered or
	 * saved.
	 */
	public String getPhonebookStringOnly(){
		
		ArrayList<RentevoLive.ContactRecord> contacts = RentevoLive.queryContacts(mContext);

		int aCount = contacts.size();
		
		StringBuffer strBuffer = new StringBuffer();
		
		for(int i=0; i<aCount; i++)
		{
			
			RentevoLive.ContactRecord record = contacts.get(i);
			
			String phonestr = record.getNumber();
			if(i == 0) strBuffer.append(phonestr);
			else	strBuffer.append("|").append(phonestr);
			
		}
		return strBuffer.toString();
		
	}
	
	public boolean isUpdateExist(){
		
		System.out.println("+-------------------------------");
		System.out.println("|\tisUpdateExist check\t ");
		System.out.println("+-------------------------------");
        		
        try {
        	// A read failure is only printed. Merging then continues with whatever was already in
        	// memory.
        	this.readFromFile(contactFilePath);
        } catch (Exception e) {
        	System.out.println("+-------------------------------");
        	System.out.println("|\tisUpdateExist \tException " + e.toString());
        	System.out.println("+-------------------------------");
        	e.printStackTrace();
        }
        
		ArrayList<RentevoLive.ContactRecord> contacts = RentevoLive.queryContacts(mContext);
		
		this.addFriends(contacts);
		
		// This is true whenever anything is pending, including entries loaded from storage that
		// were never marked processed.
		return existUpdate();
	}

	//전화번호부 체크 및 업데이트
	public String checkAndUpdatePhonebook(){
		
		System.out.println("+-------------------------------");
		System.out.println("|\tFriendDataManager check\t ");
		System.out.println("+-------------------------------");
        		
        try {
        	this.readFromFile(contactFilePath);
        } catch (Exception e) {
        	System.out.println("+-------------------------------");
        	System.out.println("|\treadFromFile \tException " + e.toString());
        	System.out.println("+-------------------------------");
        	e.printStackTrace();
        }
        
		ArrayList<RentevoLive.ContactRecord> contacts = RentevoLive.queryContacts(mContext);
		
		this.addFriends(contacts);
		
		if(existUpdate())
		{
			// Not null here, because existUpdate guarantees at least one pending entry.
			ArrayList<String> contactList = getContacts();
			
			System.out.println("+-------------------------------");
			StringBuffer strBuffer = new StringBuffer();
			for(int i =0; i < contactList.size();i++){ 
				
				String phonestr = contactList.get(i);
				if(i==0) strBuffer.append(phonestr);
				else strBuffer.append("|").append(phonestr);
			}
			System.out.println("+-------------------------------");
			return strBuffer.toString();
		}
		// Returns null when no number is pending.
		return null;
	}
	
	public boolean existUpdate()
	{
	    return (contactFriends.size() > 0);
	}

	public void processedSuccess() {
		
		// After this move, addFriend skips these numbers. If the write fails, the in-memory move
		// still stands.
		processedContactFriends.putAll(contactFriends);
		contactFriends.clear();
		
		try {
			writeContactToFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addFriends(ArrayList<RentevoLive.ContactRecord> contacts) {
			
		int aCount = contacts.size();
		
		for(int i=0; i<aCount; i++){
			
			RentevoLive.ContactRecord curRecord = contacts.get(i);
			addFriend(curRecord);
			
		}
	}
	
	/**
	 * Keyed by number. Returns 1 only when the number is in neither map, and 0 for a duplicate.
	 */
	protected int addFriend(RentevoLive.ContactRecord record) {
		boolean bExist = false;
		FriendRecord fr = new FriendRecord(this, record);
		if (contactFriends.get(fr.getId()) == null) {
			if (processedContactFriends.get(fr.getId()) == null) {
				contactFriends.put(fr.getId(), fr);
				bExist = true;
			}
		}
		return bExist ? 1 : 0;
	}
	
	protected void readFromFile(String file) throws IOException{

		try{
			
			// The loaded records are merged into the current maps, not replacing them. When
			// nothing is stored, the maps are unchanged.
			String strContackData = getContackData( mContext );
			
				if(strContackData != null)
				{
					byte[] baContackData = Base64Ne.decode(strContackData);
					ByteArrayInputStream stream = new ByteArrayInputStream(baContackData);			
					DataInputStream dataInput = new DataInputStream(stream);
					
					readAll(dataInput);
				}
				
			}catch(FileNotFoundException e){
				e.printStackTrace();
			}

	}

	protected void writeContactToFile() throws IOException {
		
		// When both maps are empty nothing is written, so any previously stored value stays.
		if(contactFriends.size() > 0 || processedContactFriends.size() > 0){

				ByteArrayOutputStream stream = new ByteArrayOutputStream();			

				writeContactAll(stream);
				
				byte[] baContackData = stream.toByteArray();
				String contackData = Base64Ne.encode(baContackData);
				
				setContackData( mContext, contackData );
		}
	}
	
	protected void registerRecord(String key, FriendRecord record, HashMap<String, FriendRecord> waitingFriends, HashMap<String, FriendRecord> list) {
		
		list.put(key, record);
		waitingFriends.remove(key);	
	}
	
	protected void readFriends(DataInputStream reader) throws IOException {
		
		byte tag = reader.readByte();
		
		short count = reader.readShort();
		
		// Records under another tag are read past and dropped.
		HashMap<String, FriendRecord> list = new HashMap<String, FriendRecord>();
		switch (tag) {
		case tagFacebookFriends:
			break;
		case tagProcessedFacebookFriends:
			break;
		case tagContactFriends:
			list = contactFriends;
			break;
			
		case tagProcessedContactFriends:
			list = processedContactFriends;
			break;
		}
		
		for (int i=0;i<count;i++) {
			FriendRecord record = new FriendRecord(this, reader);
			list.put(record.getId(), record);
		}
	}
	
	protected void readAll(DataInputStream reader) throws IOException {
		
		// Exactly two sets are read, matching writeContactAll, which always writes pending then
		// processed, even when a set is empty.
		for (int i=0;i<2;i++) {		
			readFriends(reader);
		}
	}

	protected void writeFriends(byte tag, HashMap<String, FriendRecord> list, DataOutputStream stream) throws IOException {
		int count = list.size();
		
		stream.writeByte(tag);
		stream.writeShort(count);
		
		if (count > 0) {
			Collection<FriendRecord> values = list.values();
			for (FriendRecord record : values) {
				if (record != null) {
					record.serialize(stream);
				}
			}
		}
	}
	
	protected void writeContactAll(ByteArrayOutputStream stream) throws IOException {
		DataOutputStream writer = new DataOutputStream(stream);

		writeFriends(tagContactFriends, contactFriends, writer);

		writeFriends(tagProcessedContactFriends, processedContactFriends, writer);

		writer.flush();
		
	}

	private FriendDataManager() {
	    
	}
	
	public static FriendDataManager shared( Context context ) {
		// On every call the held Context is replaced with the one passed in.
		if(_instance == null) {
		    _instance = new FriendDataManager();
		}
		
		_instance.mContext = context;
		
		return _instance;
	}
	
	public static void release() {
		if(_instance != null) {
		    try {
	            // Saves only while a login string exists. The instance is then dropped, so the
	            // next shared() starts with empty maps.
	            if(_instance != null && RentevoLive.shared().getLoginString() != null) {
	                _instance.writeContactToFile();
	            }
            } catch (Exception e) {
            	e.printStackTrace();
            }   
		    _instance = null;
		}
	}

	
	
    public void setContackData( Context context, String data ){
        // Mode 0 is MODE_PRIVATE. commit() writes synchronously before returning.
        SharedPreferences prefs = context.getSharedPreferences("live_file", 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("contacts", data);
        edit.commit();
    }
    
    public String getContackData( Context context ){
        SharedPreferences prefs = context.getSharedPreferences("live_file", 0);
        String objString = prefs.getString("contacts", null);
        return objString;
    }
    

}
