package com.rentevo.nexus2.iap.skt;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable request body. With Gson the field names method, param, product_id, appid and action
 * become the JSON keys, so renaming a field changes the wire format.
 */
public class CommandRequest 
{
    public final String method;
    
    public final Parameter param;
    
    private CommandRequest( String method, Parameter param )
    {
        this.method = method;
        this.param  = param;
    }
    
    public static CommandRequest makeRequest( String method, Parameter param )
    {
        return new CommandRequest( method, param );
    }
    
    public static class Parameter
    {
        /**
         * This list is never null. A null varargs array leaves it empty, so product_id always
         * serializes as an array.
         */
        public final List<String> product_id = new ArrayList<String>();
        public final String appid;
        public final String action;
        
        private Parameter( String appid, String action, String... product_ids )
        {
            this.appid  = appid;
            this.action = action;
            if ( product_ids != null )
            {
                for ( String product_id : product_ids )
                {
                    this.product_id.add( product_id );
                }
            }
        }
        
        private Parameter( String appid, String... product_ids )
        {
            this.appid  = appid;
            // action stays null here, and Gson leaves out null fields by default, so this form
            // sends no action key.
            this.action = null;
            if ( product_ids != null )
            {
                for ( String product_id : product_ids )
                {
                    this.product_id.add( product_id );
                }                               
            }                       
        }
        
        public static Parameter makeParam( String appid,
                                           String action,
                                           String[] product_ids )
        {
            return new Parameter( appid, action, product_ids );
        }
        
        /**
         * Two plain strings bind to this overload, so makeParam("a", "b") makes "b" a product id,
         * not an action. Pass a String[] as the third argument to set action.
         */
        public static Parameter makeParam( String appid,
                                           String...product_ids )
        {
            return new Parameter( appid, product_ids );
        }
    }
}
