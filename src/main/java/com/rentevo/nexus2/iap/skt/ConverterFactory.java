package com.rentevo.nexus2.iap.skt;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 데이터 파싱을 위한 컨버터 팩토리 클래스
 * @Converter를 구현한 GsonConverter와 JsonConverter가 등록되어 있다.
 *
 */
public final class ConverterFactory 
{
    /**
     * This map is filled once during class init and is read-only afterwards. Each converter
     * instance is shared by every caller.
     */
    private static final Map<String, Converter> converterMap;
    
    public static final String GSON        = "gson";
    public static final String JSON_SIMPLE = "json";
    
    static
    {
        Map<String, Converter> map = new HashMap<String, Converter>();
        map.put( GSON, new GsonConverter() );
        map.put( JSON_SIMPLE, new JsonConverter() );
        
        converterMap = Collections.unmodifiableMap( map );
    }
    
    public static Converter getConverter()
    {
        return getConverter( GSON );
    }
    
    /**
     * Returns null for any type other than GSON or JSON_SIMPLE.
     */
    public static Converter getConverter( final String type )
    {
        return converterMap.get( type );
    }
}
