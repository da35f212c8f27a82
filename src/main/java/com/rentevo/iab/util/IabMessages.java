/*
 * Maps numeric codes to readable text for billing results, helper errors, status messages and
 * operation names, using parallel string tables. Each lookup checks bounds first and returns a
 * formatted "unknown" string instead of throwing. Callers such as ConsumeTask take a message by
 * index and often append a SKU or purchase to it. That is why several entries end in a space or a
 * colon.
 */
package com.rentevo.iab.util;

public final class IabMessages {
	private static int MSG_REMOTE_CONSUME = 23;
	private static int MSG_PARSE_SKU = 24;
	private static int MSG_REMOTE_SKU = 25;
	private static int MSG_SKU_REFRESH_ERROR = 26;
	private static int MSG_INVENTORY_REFRESH_ERROR = 27;
	private static int MSG_PARSE_INVENTORY = 28;
	private static int MSG_REMOTE_INVENTORY = 29;
	private static int MSG_CANNOT_PURCHASE = 30;
	private static int MSG_ASYNC_IN_PROGRESS = 31;
	private static int MSG_EXTRA = 32;

	/**
	 * Left without an initializer, so it holds 0, the same value as the "0:OK" entry in
	 * responseMessages.
	 */
	private static int RESULT_OK;
	private static int RESULT_USER_CANCELED = 1;
	private static int RESULT_UNKNOWN = 2;
	private static int RESULT_BILLING_UNAVAILABLE = 3;
	private static int RESULT_ITEM_UNAVAILABLE = 4;
	private static int RESULT_DEVELOPER_ERROR = 5;
	private static String RESPONSE_CODE = "RESPONSE_CODE";
	private static String DETAILS_LIST = "DETAILS_LIST";
	private static String BUY_INTENT = "BUY_INTENT";
	private static String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	private static String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
	private static String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
	private static String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	private static String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	private static String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
	private static String TYPE_INAPP = "inapp";
	private static String ITEM_ID_LIST = "ITEM_ID_LIST";
	private static String ITEM_TYPE_LIST = "ITEM_TYPE_LIST";
	/**
	 * Defaults to 0, which matches index 0, "Success", in the messages array.
	 */
	private static int MSG_SUCCESS;
    private static int MSG_BLANK_FIRST = 1;
    private static int MSG_BLANK_SECOND = 2;
    private static int MSG_NETWORK_UNAVAILABLE = 3;
    private static int MSG_NETWORK_FAILED = 4;
    private static int MSG_USER_CANCELED = 5;
    private static int MSG_PARSE_PURCHASE = 6;
    private static int MSG_BUY_FAILED = 7;
    private static int MSG_SEND_INTENT_FAILED = 8;
    private static int MSG_NULL_IAB_RESULT = 9;
    private static int MSG_NULL_PURCHASE_DATA = 10;
    private static int MSG_UNKNOWN_PURCHASE = 11;
    private static int MSG_REMOTE_PURCHASE = 12;
    private static int MSG_TEMPORARY_DISABILITY = 13;
    private static int MSG_CONSUME_SUCCESS = 14;
    private static int MSG_INVENTORY_REFRESHED = 15;
    private static int MSG_SKU_REFRESHED = 16;
    private static int MSG_SIGNATURE_FAILED = 17;
    private static int MSG_INTENT_CODE_TYPE = 18;
    private static int MSG_BUNDLE_CODE_TYPE = 19;
    private static int MSG_HELPER_NOT_SETUP = 20;
    private static int MSG_MISSING_TOKEN = 21;
	private static int MSG_CONSUME_ERROR = 22;
    /**
     * Entry i is the text for billing response i, from 0 through 8. Each entry repeats its own
     * code before the colon.
     */
    private static String responseMessages[] = "0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned".split("/");
    /**
     * Entry 0 is "0:OK" and entries 1 to 8 cover -1001 to -1008. Each string carries its own code
     * as a prefix.
     */
    private static String iabErrorMessages[] = "0:OK/-1001:Remote exception during initialization/-1002:Bad response received/-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error".split("/");
    /**
     * Contains 32 entries. Each position matches the MSG_ constant with the same value; for
     * example, 14 is the consume success text and 31 is the async-in-progress text.
     */
    private static String messages[] = 
	{
    	"Success", " ", " ","Network Not Available.", "Network Conection Failed.", "User canceled.", "Failed to parse purchase data.", "Unable to buy item.", "Failed to send intent.", 
    	"Null data in IAB result.",	"IAB returned null purchaseData or dataSignature.", "Unknown purchase response.", "Remote exception while starting purchase flow.",
		"Can not be purchased as a temporary disability.\nPlease try again later.", "Successful consume of sku.","Inventory refresh successful.", "SkuDetails refresh successful.", 
		"Signature verification failed","Unexpected type for intent response code: ", "Unexpected type for bundle response code: ", "IAB helper is not set up. Can't perform operation: ",
		"PurchaseInfo is missing token for sku: ", "Error consuming sku ", "Remote exception while consuming. PurchaseInfo: ", "Error parsing JSON response while refreshing Sku details.",
		"Remote exception while refreshing Sku details.", "Error refreshing Sku details ","Error refreshing inventory ", "Error parsing JSON response while refreshing inventory.", 
		"Remote exception while refreshing inventory.","Can't make a purchase.\nPlease try again later.", "Can't start async operation because another async operation is in progress: "
	};
    /**
     * Index 0 is consume. ConsumeTask asks for this index.
     */
    private static String operationNames[] = "consume/launchPurchaseFlow/handleActivityResult/queryInventory/querySkuDetails".split("/");
    
    public static String getOperationName(int operation)
    {
        // Five names are valid. Any other index, such as 7, returns "Unknown Tag. 7".
        return operation < 0 || operation >= 5 ? (new StringBuilder()).append("Unknown Tag. ").append(operation).toString() : operationNames[operation];
    }

    public static String getResponseMessage(int response)
    {
    	String msg;
    	
        if(response <= -1000)
        {
            // helper error codes run -1000, -1001, ... and map to indices 0, 1, ...
            int index = -1000 - response;
            // A code past the table falls outside the range; for example, -1009 gives index 9 and
            // returns "-1009:Unknown IAB Helper Error". Note that -1000 maps to "0:OK".
            msg = index < 0 || index >= iabErrorMessages.length ? (new StringBuilder()).append(String.valueOf(response)).append(":Unknown IAB Helper Error").toString() : iabErrorMessages[index];
        } else
        {
            // Negative codes above -1000 and codes from 9 upward are unknown; for example, -5
            // returns "-5:Unknown".
            msg = response < 0 || response >= responseMessages.length ? (new StringBuilder()).append(String.valueOf(response)).append(":Unknown").toString() : responseMessages[response];
        }
        
        return msg;
    }

    public static String getMessage(int i)
    {
        // The bound 32 equals the length of messages. Index 40 returns "Unknown Messge. 40".
        return i < 0 || i >= 32 ? (new StringBuilder()).append("Unknown Messge. ").append(i).toString() : messages[i];
    }
}
