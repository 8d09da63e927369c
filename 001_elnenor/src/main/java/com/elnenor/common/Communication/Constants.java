/*
 * Gathers fixed strings and one timeout as public static final values in a final class, so other
 * classes can share the same intent extra keys, broadcast action, package name, timeout message
 * and receipt formatting service names. Each field is set from a literal, which makes it a
 * compile-time constant that Java copies into every class referencing it, so changing a value
 * means recompiling those classes too. The receipt formatting entries come in eight pairs: an
 * endpoint name, then a matching data-return name.
 */
package com.elnenor.common.Communication;

public final class Constants {
    
    /**
     * Used as an intent extra key, this string must match exactly on both the sending and
     * receiving side, or the lookup finds nothing.
     */
    public final static String INTENT_EXTRA_REQUEST_ID_KEY = "com.elnenor.till.communication.intent.IntentRequestId";
    /**
     * By their names, these four keys cover an error response: a flag marking it as an error, then
     * the exception's message, name and namespace.
     */
    public final static String INTENT_EXTRA_IS_ERROR_RESPONSE_KEY = "com.elnenor.till.communication.intent.INTENT_EXTRA_IS_ERROR_RESPONSE_KEY";
    public final static String INTENT_EXTRA_EXCEPTION_MESSAGE_KEY = "com.elnenor.till.communication.intent.INTENT_EXTRA_EXCEPTION_MESSAGE_KEY";
    public final static String INTENT_EXTRA_EXCPETION_NAME_KEY = "com.elnenor.till.communication.intent.INTENT_EXTRA_EXCPETION_NAME_KEY";
    public final static String INTENT_EXTRA_EXCEPTION_NAMESPACE_KEY = "com.elnenor.till.communication.intent.INTENT_EXTRA_EXCEPTION_NAMESPACE_KEY";
    /**
     * Action string for the request/response broadcast; a receiver only gets these intents if its
     * filter uses this exact action.
     */
    public final static String BROADCAST_ACTION = "com.elnenor.till.communication.intent.REQUEST_RESPONSE";
    /**
     * Package name, the kind of value isAppInstalled in InstalledAppQueryingService expects.
     */
    public final static String PRINTING_PACKAGE_NAME = "ElneNor.PrintingAndOfflineTools";
    /**
     * Fixed text for a response that comes too late; the timeout below is 5000 ms, that is 5
     * seconds.
     */
    public final static String TIMEOUT_MESSAGE = "The service failed to provide a response before the specified time-out.";

    // Timeout in Milliseconds
    public final static int REQUEST_TIMEOUT_IN_MILLISECONDS = 5000;

    // Service extra data keys for getting the printing data
    public final static String PRINTING_DATA_KEY = "com.elnenor.till.JavascriptBridges.ReceiptBridges.PRINTING_DATA_KEY";

    // Service Endpoints for receipt formatting requests
    public final static String RECEIPT_FORMATTING_SERVICE_ENDPOINT_NAME = "com.elneNor.AndroidClientServices.ReceiptFormattingEndpoints.ReceiptFormattingService";
    /**
     * The data-return name on the line after each endpoint name belongs to that endpoint.
     */
    public final static String RECEIPT_FORMATTING_SERVICE_DATA_RETURN_NAME = "com.elneNor.AndroidClientServices.ReceiptFormattingEndpoints.ReceiptReturnData";

    /**
     * Every later pair follows the same prefix and naming pattern.
     */
    public final static String PAYWORKS_RECEIPT_FORMATTING_SERVICE_ENDPOINT_NAME = "com.elneNor.AndroidClientServices.ReceiptFormattingEndpoints.PayworksReceiptFormattingService";
    public final static String PAYWORKS_RECEIPT_FORMATTING_SERVICE_DATA_RETURN_NAME = "com.elneNor.AndroidClientServices.ReceiptFormattingEndpoints.PayworksReceiptReturnData";

    public final static String GIFT_RECEIPT_FORMATTING_SERVICE_ENDPOINT_NAME = "com.elneNor.AndroidClientServices.ReceiptFormattingEndpoints.GiftReceiptFormattingService";
    public final static String GIFT_RECEIPT_FORMATTING_SERVICE_DATA_RETURN_NAME = "com.elneNor.AndroidClientServices.ReceiptFormattingEndpoints.GiftReceiptReturnData";

    public final static String REFUND_RECEIPT_FORMATTING_SERVICE_ENDPOINT_NAME = "com.elneNor.AndroidClientServices.ReceiptFormattingEndpoints.RefundReceiptFormattingService";
    public final static String REFUND_RECEIPT_FORMATTING_SERVICE_DATA_RETURN_NAME = "com.elneNor.AndroidClientServices.ReceiptFormattingEndpoints.RefundReceiptReturnData";

    public final static String FLOAT_ADJUST_RECEIPT_FORMATTING_SERVICE_ENDPOINT_NAME = "com.elneNor.AndroidClientServices.ReceiptFormattingEndpoints.FloatAdjustmentReceiptFormattingService";
    public final static String FLOAT_ADJUST_RECEIPT_FORMATTING_SERVICE_DATA_RETURN_NAME = "com.elneNor.AndroidClientServices.ReceiptFormattingEndpoints.FloatAdjustReceiptReturnData";

    public final static String PETTYCASH_RECEIPT_FORMATTING_SERVICE_ENDPOINT_NAME = "com.elneNor.AndroidClientServices.ReceiptFormattingEndpoints.PettyCashReceiptFormattingService";
    public final static String PETTYCASH_RECEIPT_FORMATTING_SERVICE_DATA_RETURN_NAME = "com.elneNor.AndroidClientServices.ReceiptFormattingEndpoints.PettyCashReturnData";

    public final static String EOD_RECEIPT_FORMATTING_SERVICE_ENDPOINT_NAME = "com.elneNor.AndroidClientServices.ReceiptFormattingEndpoints.EndOfDayReceiptFormattingService";
    public final static String EOD_RECEIPT_FORMATTING_SERVICE_DATA_RETURN_NAME = "com.elneNor.AndroidClientServices.ReceiptFormattingEndpoints.EodReturnData";

    public final static String CUSTOMERCREDIT_RECEIPT_FORMATTING_SERVICE_ENDPOINT_NAME = "com.elneNor.AndroidClientServices.ReceiptFormattingEndpoints.CustomerCreditNoteReceiptFormattingService";
    public final static String CUSTOMERCREDIT_RECEIPT_FORMATTING_SERVICE_DATA_RETURN_NAME = "com.elneNor.AndroidClientServices.ReceiptFormattingEndpoints.CustomerCreditReturnData";

}
