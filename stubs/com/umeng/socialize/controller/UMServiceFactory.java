// Stand-in for Umeng social's UMServiceFactory; the real SDK is not served with these members.
// One service per descriptor, kept for the life of the process.
package com.umeng.socialize.controller;

import com.umeng.socialize.sensor.controller.UMShakeService;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

    private static final Map<String, UMSocialService> sSocialServices = new HashMap<String, UMSocialService>();
    private static final Map<String, UMShakeService> sShakeServices = new HashMap<String, UMShakeService>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = sSocialServices.get(descriptor);
        if (service == null) {
            service = new UMSocialService();
            sSocialServices.put(descriptor, service);
        }
        return service;
    }

    public static synchronized UMShakeService getShakeService(String descriptor) {
        UMShakeService service = sShakeServices.get(descriptor);
        if (service == null) {
            service = new UMShakeService();
            sShakeServices.put(descriptor, service);
        }
        return service;
    }
}
