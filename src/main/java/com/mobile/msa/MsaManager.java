/*
 * Wraps the MSA identifier SDK behind IMsaInterfaces as a process-wide singleton. The calls must
 * come in order. First, onApplicationAttachBaseContext checks the CPU ABI, loads the native
 * library and installs the certificate named in app meta-data. Then init builds the callback and
 * starts the SDK, but only if the certificate step succeeded. The getters read the IdSupplier that
 * this callback stores. When the SDK reports OAID access as limited, a permission request is made,
 * and a grant reruns initSdk with the same callback so a new supplier replaces the old one.
 */
package com.mobile.msa;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.mobile.base.interfaces.IMsaInterfaces;
import com.mobile.base.utils.Logger;
import com.sdk.common.utils.AssetsUtils;
import com.sdk.common.utils.MetaDataUtils;

import java.lang.reflect.Method;

public class MsaManager implements IMsaInterfaces {

    /**
     * Returned by each getter whenever a value cannot be read or comes back null or empty.
     */
    protected final String unknownValue = "unknown";

    /**
     * Both flags are written only by onApplicationAttachBaseContext. The getters need both true,
     * while init and isSupport look at certInitialized alone.
     */
    private boolean archSupported = false;
    private boolean certInitialized = false;

    /**
     * All four identifier kinds are requested from InitSdk.
     */
    private final boolean oaidRequested = true, vaidRequested = true, aaidRequested = true, udidRequested = true;

    private IIdentifierListener identifierListener;
    /**
     * Null until the callback runs, whether the SDK calls it or initSdk calls it by hand with an
     * empty supplier; while it is null every getter returns unknown.
     */
    private IdSupplier idSupplier;

    private static volatile MsaManager instance;

    private MsaManager() {

    }

    public static MsaManager getInstance() {
        if (instance == null) {
            synchronized (MsaManager.class) {
                if (instance == null) {
                    instance = new MsaManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        // Without an installed certificate, init does nothing, leaving identifierListener and
        // idSupplier null.
        if (!certInitialized) {
            Logger.error("Msa Sdk 证书尚未配置或者初始化失败");
            return;
        }
        final long startTime = System.currentTimeMillis();
        MdidSdkHelper.setGlobalTimeout(2000);
        // The callback may run during InitSdk or afterwards, depending on the code InitSdk
        // returns. It logs the time since init began, stores the supplier, and asks for OAID
        // permission only when access is both limited and requestable.
        identifierListener = idSupplier -> {
            final long endTime = System.currentTimeMillis();
            Logger.log("IdSupplier : " + idSupplier + " , 耗时 : " + (endTime - startTime));

            this.idSupplier = idSupplier;
            boolean isLimited = this.idSupplier.isLimited();
            boolean isSupportRequestPermission = this.idSupplier.isSupportRequestOAIDPermission();
            Logger.log("isLimited : " + isLimited + " , isSupportRequestPermission : " + isSupportRequestPermission);

            if (isLimited && isSupportRequestPermission) {
                // A new PermissionResultListener is made per request; on a grant it calls initSdk,
                // which reuses this same listener.
                MdidSdkHelper.requestOAIDPermission(context, new PermissionResultListener(this, context));
            }
        };
        initSdk(context);
    }

    @Override
    public boolean isSupport() {
        return certInitialized;
    }

    @Override
    public void onApplicationAttachBaseContext(Context context) {
        Logger.debug("onAttachBaseContext");

        try {
            // 校验架构是否支持
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            // The ABI defaults to "arm" only when the reflective call returns a non-String. An
            // empty string passes the x86 test, so archSupported becomes true. For example,
            // "x86_64" sets it false and returns before the native library is loaded, while
            // "arm64-v8a" continues.
            Object object = getMethod.invoke(systemPropertiesClass, "ro.product.cpu.abi", "");
            String support = "arm";
            if (object instanceof String) {
                support = (String) object;
            }
            Logger.debug("onAttachBaseContext --> Support : " + support);
            archSupported = !support.contains("x86");

            if (!archSupported) {
                return;
            }

            // 加载So文件
            System.loadLibrary("msaoaidsec");

            // 证书文件
            String certFileName = MetaDataUtils.loadMetaDataValue(context, "CERT_FILE_NAME", "");
            Logger.debug("onAttachBaseContext --> CERT_FILE_NAME : " + certFileName);

            // With no certificate name the method stops before InitCert, so certInitialized stays
            // false; init then does nothing and every getter returns unknown.
            if (TextUtils.isEmpty(certFileName)) {
                Logger.error("Msa Sdk 没有配置证书");
                return;
            }

            // 初始化证书
            String pem = AssetsUtils.loadPemFromAssetFile(context, certFileName);
            // certInitialized takes InitCert's result directly; an exception anywhere above is
            // logged and leaves both flags as they were at that point.
            certInitialized = MdidSdkHelper.InitCert(context, pem);

            Logger.debug("onAttachBaseContext --> isCerInit : " + certInitialized);
        } catch (Exception e) {
            Logger.error(e);
        } catch (UnsatisfiedLinkError e) {
            // The native library is missing for this ABI or fails to load.
            Logger.error(e.toString());
        }
    }

    @Override
    public String getAaId() {
        final long startTime = System.currentTimeMillis();
        Logger.debug("getAaId , isCerInit : " + certInitialized + " , isArchSupport : " + archSupported);

        String aaId = unknownValue;

        // Four gates in turn: the certificate, the architecture, a stored supplier, and the
        // supplier's own support flag. Failing any of them returns unknown.
        if (certInitialized && archSupported) {

            Logger.debug("getAaId , IdSupplier : " + idSupplier);

            if (idSupplier != null) {
                Logger.debug("getAaId , isSupport : " + idSupplier.isSupported());

                if (idSupplier.isSupported()) {
                    try {
                        aaId = idSupplier.getAAID();

                        final long endTime = System.currentTimeMillis();

                        Logger.debug("AAID : " + aaId + " , 耗时 : " + (endTime - startTime));
                        // A null or empty AAID also maps to unknown; an exception from getAAID
                        // leaves the default in place.
                        if (TextUtils.isEmpty(aaId)) return unknownValue;
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }
            }
        }

        return aaId;
    }

    @Override
    public String getOaId() {
        final long startTime = System.currentTimeMillis();
        Logger.debug("getOaId , isCerInit : " + certInitialized + " , isArchSupport : " + archSupported);

        // Same gates and fallbacks as getAaId, reading the OAID.
        String oaId = unknownValue;

        if (certInitialized && archSupported) {
            Logger.debug("getOaId , IdSupplier : " + idSupplier);

            if (idSupplier != null) {
                Logger.debug("getOaId , isSupport : " + idSupplier.isSupported());

                if (idSupplier.isSupported()) {
                    try {
                        oaId = idSupplier.getOAID();

                        final long endTime = System.currentTimeMillis();

                        Logger.debug("OAID : " + oaId + " , 耗时 : " + (endTime - startTime));
                        if (TextUtils.isEmpty(oaId)) return unknownValue;
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }
            }
        }

        return oaId;
    }

    @Override
    public String getVaId() {
        final long startTime = System.currentTimeMillis();
        Logger.debug("getVaId , isCerInit : " + certInitialized + " , isArchSupport : " + archSupported);

        // Same gates and fallbacks again, reading the VAID.
        String vaId = unknownValue;

        if (certInitialized && archSupported) {
            Logger.debug("getVaId , IdSupplier : " + idSupplier);

            if (idSupplier != null) {
                Logger.debug("getVaId , isSupport : " + idSupplier.isSupported());

                if (idSupplier.isSupported()) {
                    try {
                        vaId = idSupplier.getVAID();

                        final long endTime = System.currentTimeMillis();

                        Logger.debug("VAID : " + vaId + " , 耗时 : " + (endTime - startTime));
                        if (TextUtils.isEmpty(vaId)) return unknownValue;
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }
            }
        }

        return vaId;
    }

    public String getVersion() {
        return "2.4.1";
    }

    /**
     * Package-private so PermissionResultListener can restart the SDK after a grant; it relies on
     * identifierListener having been set by init.
     */
    final void initSdk(Context context) {
        int ret = MdidSdkHelper.InitSdk(context, oaidRequested, vaidRequested, aaidRequested, udidRequested, identifierListener);
        IdSupplierImpl idSupplier = new IdSupplierImpl();
        // For the codes logged as meaning the SDK will not call onSupport, the listener is invoked
        // by hand with a new IdSupplierImpl. idSupplier is therefore still set, and what the
        // getters return then depends on that supplier's own answers. The two codes logged as
        // asynchronous or synchronous leave delivery to the SDK. An unrecognised code is only
        // logged, leaving idSupplier as it was.
        if (ret == 1008616) {
            Logger.error("code : " + ret + " , 证书未初始化或证书无效，SDK内部不会回调onSupport");
            identifierListener.onSupport(idSupplier);
        } else if (ret == 1008612) {
            Logger.error("code : " + ret + " , 不支持的设备，SDK内部不会回调onSupport");
            identifierListener.onSupport(idSupplier);
        } else if (ret == 1008613) {
            Logger.error("code : " + ret + " , 加载配置文件出错，SDK内部不会回调onSupport");
            identifierListener.onSupport(idSupplier);
        } else if (ret == 1008611) {
            Logger.error("code : " + ret + " , 不支持的设备厂商，SDK内部不会回调onSupport");
            identifierListener.onSupport(idSupplier);
        } else if (ret == 1008615) {
            Logger.error("code : " + ret + " , sdk调用出错，SDK内部不会回调onSupport");
            identifierListener.onSupport(idSupplier);
        } else if (ret == 1008614) {
            Logger.warn("code : " + ret + " , 获取接口是异步的，SDK内部会回调onSupport");
        } else if (ret == 1008610) {
            Logger.warn("code : " + ret + " , 获取接口是同步的，SDK内部会回调onSupport");
        } else {
            Logger.warn("code : " + ret + " , sdk版本高于代码版本可能出现的情况，无法确定是否调用onSupport");
        }
    }

}
