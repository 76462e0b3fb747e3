/*
 * Picks device-identifier providers for the running phone and serves OAID, AAID, VAID and UDID
 * strings through a fixed fallback chain. init must run first. It stores the context and always
 * creates the official MSA provider. It skips vendor selection on x86 devices with Intel or AMD
 * CPUs, and otherwise chooses a vendor provider from ROM checks, plus an official one for Huawei
 * and Honor. Each getter tries the static cache, then the official MSA provider, then the official
 * vendor provider, then the vendor provider, writing every attempt into the shared static cache;
 * isSupport walks the same providers in the same order.
 */
package com.garnelin.mobile;

import android.content.Context;
import android.text.TextUtils;

import com.garnelin.mobile.base.BaseManager;
import com.garnelin.mobile.impl.AsusImpl;
import com.garnelin.mobile.impl.CoolPadImpl;
import com.garnelin.mobile.impl.CooseaImpl;
import com.garnelin.mobile.impl.FreemeImpl;
import com.garnelin.mobile.impl.GoogleImpl;
import com.garnelin.mobile.impl.HonorImpl;
import com.garnelin.mobile.impl.HuaWeiImpl;
import com.garnelin.mobile.impl.LenovoImpl;
import com.garnelin.mobile.impl.MeiZuImpl;
import com.garnelin.mobile.impl.MiImpl;
import com.garnelin.mobile.impl.MsaImpl;
import com.garnelin.mobile.impl.NubiaImpl;
import com.garnelin.mobile.impl.OppoImpl;
import com.garnelin.mobile.impl.SamSungImpl;
import com.garnelin.mobile.impl.ViVoImpl;
import com.garnelin.mobile.impl.official.OfficialHonorImpl;
import com.garnelin.mobile.impl.official.OfficialHuaWeiImpl;
import com.garnelin.mobile.impl.official.OfficialMsaImpl;
import com.garnelin.mobile.utils.CPUInfoUtil;
import com.garnelin.mobile.utils.RomUtils;

public class MobileManager extends BaseManager {

    /**
     * volatile is what lets the double-checked locking in getInstance hand out a fully built
     * object to threads that skip the lock.
     */
    public static volatile MobileManager instance;

    /**
     * Static caches shared by all callers, emptied when the singleton is built. Each getter
     * overwrites its cache with whatever the last tried provider returned, even when that value
     * fails its check, so a later call reruns the chain unless the stored value passes.
     */
    public static String cachedOaId;
    public static String cachedUdId;
    public static String cachedVaId;
    public static String cachedAaId;

    /**
     * Runs at most once, inside getInstance, so the caches are emptied only when the singleton is
     * first built.
     */
    private MobileManager() {
        cachedOaId = "";
        cachedUdId = "";
        cachedVaId = "";
        cachedAaId = "";
    }

    /**
     * The outer null test avoids locking once the instance exists; the inner test, under the class
     * lock, stops two threads that both saw null from each building a manager.
     */
    public static MobileManager getInstance() {
        if (null == instance) {
            synchronized (MobileManager.class) {
                if (null == instance) {
                    instance = new MobileManager();
                }
            }
        }
        return instance;
    }

    /**
     * The inherited context field doubles as the initialized flag, and a null context does not
     * count, so a call with null can be repeated. It is set before the CPU checks, so a device
     * that returns early on x86 Intel/AMD also ignores every later init call.
     */
    public void init(Context context) {
        if (null != this.context) {
            MobileLogger.getInstance().warn("Mobile 重复初始化");
            return;
        }
        this.context = context;

        // The official MSA provider is built and initialized before the CPU checks, so it is the
        // one provider set up even when init returns early below.
        if (null == officialMsaImpl) {
            officialMsaImpl = new OfficialMsaImpl(context);
            officialMsaImpl.init();
        }

        // 检查设备是否运行在 x86 架构上
        boolean runX86 = false;
        MobileLogger.getInstance().debug("isRunX86");
        try {
            String cpuInfo = CPUInfoUtil.getInstance().getBasicCPUInfo();
            MobileLogger.getInstance().debug("CPU Info : " + cpuInfo);
            // Any basic CPU string containing x86 in any letter case counts, e.g. x86_64; an
            // exception leaves runX86 false.
            runX86 = cpuInfo.toLowerCase().contains("x86");
        } catch (Exception e) {
            MobileLogger.getInstance().error("检查设备是否运行在 x86 架构上", e);
        }

        // 检查设备是否使用 Intel 或 AMD CPU。
        boolean runInterOrAmd = false;
        MobileLogger.getInstance().debug("isRunInterOrAmd");
        try {
            String cpuInfo = CPUInfoUtil.getInstance().getDetailedCPUInfo();
            MobileLogger.getInstance().debug("CPU Info : " + cpuInfo);
            // Text without a newline is not parsed and leaves runInterOrAmd false. Whitespace is
            // stripped from each line before the prefix test, so "model name : Intel(R) Atom(TM)"
            // becomes "modelname:Intel(R)Atom(TM)", matches, and contains "intel". Only the first
            // model-name line is used.
            if (cpuInfo.contains("\n")) {
                String modelName = "";
                String[] lines = cpuInfo.split("\n");
                for (String line : lines) {
                    String stripped = line.replaceAll("\\s+", "");
                    if (stripped.toLowerCase().startsWith("modelname")) {
                        modelName = stripped;
                        break;
                    }
                }

                MobileLogger.getInstance().debug("Model Name : " + modelName);

                if (!TextUtils.isEmpty(modelName)) {
                    runInterOrAmd = modelName.toLowerCase().contains("intel") || modelName.toLowerCase().contains("amd");
                }
            }
        } catch (Exception e) {
            MobileLogger.getInstance().error("检查设备是否使用 Intel 或 AMD CPU。", e);
        }

        MobileLogger.getInstance().debug("runX86 : " + runX86 + " , runInterOrAmd : " + runInterOrAmd);

        // Both tests must hold; an x86 device whose model name names neither Intel nor AMD still
        // goes through provider selection.
        if (runX86 && runInterOrAmd) {
            MobileLogger.getInstance().warn("x86 架构 , Intel or Amd 芯片 不进行处理OAID逻辑");
            return;
        }

        MobileLogger.getInstance().debug("Brand : " + getBrand() + " , Model : " + getModel());

        String romName = getRomChineseName(context);
        MobileLogger.getInstance().debug("init , Rom : " + romName);
        // The brand checks are independent ifs, not an else-if chain, so when several match the
        // last one wins. For example, a device reported as both Huawei and Honor ends with
        // HonorImpl and OfficialHonorImpl. officialImpl is assigned here only for Huawei and
        // Honor, and a later non-Huawei match replaces impl but leaves that officialImpl in place.
        if (RomUtils.isOppo() || RomUtils.isRealMe() || RomUtils.isOnePlus()) {
            //OPPO,realme,一加
            impl = new OppoImpl(context);
        }
        if (RomUtils.isMiui() || RomUtils.isRedmi() || RomUtils.isXiaomi() | RomUtils.isBlackShark()) {
            //小米,Redmi,黑鲨
            impl = new MiImpl(context);
        }
        if (RomUtils.isHuawei() || RomUtils.isEmui()) {
            //华为
            impl = new HuaWeiImpl(context);
            officialImpl = new OfficialHuaWeiImpl(context);
        }

        if (RomUtils.isHonor()) {
            //荣耀
            impl = new HonorImpl(context);
            officialImpl = new OfficialHonorImpl(context);
        }

        if (RomUtils.isVivo()) {
            //vivo
            impl = new ViVoImpl(context);
        }

        if (RomUtils.isSamsung()) {
            //samsung
            impl = new SamSungImpl(context);
        }

        if (RomUtils.isNubia()) {
            //nubia
            impl = new NubiaImpl(context);
        }
        if (RomUtils.isMeizu()) {
            //魅族
            impl = new MeiZuImpl(context);
        }
        if (RomUtils.isLenovo() || RomUtils.isMotolora()) {
            //联想或摩托罗拉
            impl = new LenovoImpl(context);
        }

        if (RomUtils.isCoolpad(context)) {
            //酷派
            impl = new CoolPadImpl(context);
        }

        if (RomUtils.isASUS()) {
            //华硕
            impl = new AsusImpl(context);
        }

        if (RomUtils.isCoosea()) {
            //酷生
            impl = new CooseaImpl(context);
        }

        if (RomUtils.isFreeme()) {
            //富米
            impl = new FreemeImpl(context);
        }

        // The generic fallbacks run only when no brand matched: the MSA provider first, then the
        // Google one. Each is kept only if its isSupported returns true, so impl can still be null
        // after both.
        if (impl == null) {
            impl = new MsaImpl(context);
            if (impl.isSupported()) {
                MobileLogger.getInstance().warn("设备不支持移动安全联盟获取OAID");
            } else {
                impl = null;
            }
        }

        if (impl == null) {
            impl = new GoogleImpl(context);
            if (impl.isSupported()) {
                MobileLogger.getInstance().warn("设备不支持Google服务框架获取OAID");
            } else {
                impl = null;
            }
        }

        MobileLogger.getInstance().debug("Official Msa : " + officialMsaImpl);
        MobileLogger.getInstance().debug("Official Impl : " + officialImpl);
        MobileLogger.getInstance().debug("Impl : " + impl);

        // Providers are initialized only when they report support, the official vendor provider
        // before the vendor provider.
        if (officialImpl != null && officialImpl.isSupported()) {
            officialImpl.init();
        }

        if (impl != null) {
            if (impl.isSupported()) {
                impl.init();
            } else {
                MobileLogger.getInstance().error("设备不支持获取OAID");
            }
        }

    }

    /**
     * Returns true as soon as one provider, tried in the same order as the getters, reports
     * support; false when all are null or unsupported.
     */
    public boolean isSupport() {
        boolean support = false;
        if (officialMsaImpl != null) {
            support = officialMsaImpl.isSupported();
            MobileLogger.getInstance().debug("Official Msa Support : " + support);
        }

        if (!support) {
            if (officialImpl != null) {
                support = officialImpl.isSupported();
                MobileLogger.getInstance().debug("Official Impl Support : " + support);
            }
        }

        if (!support) {
            if (impl != null) {
                support = impl.isSupported();
                MobileLogger.getInstance().debug("Impl Support : " + support);
            }
        }

        return support;
    }

    public String getAaId() {
        MobileLogger.getInstance().debug("Mobile Manager Get AaId");

        // Cache first: a value that passed checkAaId earlier is returned without touching any
        // provider.
        boolean checked = checkAaId(cachedAaId);
        MobileLogger.getInstance().debug("Cache Msa AaId : " + cachedAaId + " , Checked : " + checked);
        if (checked) {
            return cachedAaId;
        }

        // A stage runs only when its provider exists and reports support; a rejected value still
        // replaces the cache before the next stage runs.
        if (officialMsaImpl != null && officialMsaImpl.isSupported()) {
            cachedAaId = officialMsaImpl.getAaId();
            checked = checkAaId(cachedAaId);
            MobileLogger.getInstance().debug("Official Msa AaId : " + cachedAaId + " , Checked : " + checked);
            if (checked) {
                return cachedAaId;
            }
        }

        if (officialImpl != null && officialImpl.isSupported()) {
            cachedAaId = officialImpl.getAaId();
            checked = checkAaId(cachedAaId);
            MobileLogger.getInstance().debug("Official Impl AaId : " + cachedAaId + " , Checked : " + checked);
            if (checked) {
                return cachedAaId;
            }
        }

        if (impl != null && impl.isSupported()) {
            cachedAaId = impl.getAaId();
            checked = checkAaId(cachedAaId);
            MobileLogger.getInstance().debug("Impl AaId : " + cachedAaId + " , Checked : " + checked);
            if (checked) {
                return cachedAaId;
            }
        }

        // Returns the literal "unknown" rather than the cache, which at this point holds the last
        // rejected value or its earlier contents.
        return "unknown";
    }

    public String getOaId() {
        MobileLogger.getInstance().debug("Mobile Manager Get OaId");

        // Same cache-then-providers chain as getAaId, validated by checkOaId instead.
        boolean checked = checkOaId(cachedOaId);
        MobileLogger.getInstance().debug("Cache Msa OaId : " + cachedOaId + " , Checked : " + checked);
        if (checked) {
            return cachedOaId;
        }

        if (officialMsaImpl != null && officialMsaImpl.isSupported()) {
            cachedOaId = officialMsaImpl.getOaId();
            checked = checkOaId(cachedOaId);
            MobileLogger.getInstance().debug("Official Msa OaId : " + cachedOaId + " , Checked : " + checked);
            if (checked) {
                return cachedOaId;
            }
        }

        if (officialImpl != null && officialImpl.isSupported()) {
            cachedOaId = officialImpl.getOaId();
            checked = checkOaId(cachedOaId);
            MobileLogger.getInstance().debug("Official Impl OaId : " + cachedOaId + " , Checked : " + checked);
            if (checked) {
                return cachedOaId;
            }
        }

        if (impl != null && impl.isSupported()) {
            cachedOaId = impl.getOaId();
            checked = checkOaId(cachedOaId);
            MobileLogger.getInstance().debug("Impl OaId : " + cachedOaId + " , Checked : " + checked);
            if (checked) {
                return cachedOaId;
            }
        }

        return "unknown";
    }

    public String getUdId() {
        MobileLogger.getInstance().debug("Mobile Manager Get UdId");

        boolean checked = checkUdId(cachedUdId);
        MobileLogger.getInstance().debug("Cache Msa UdId : " + cachedUdId + " , Checked : " + checked);
        if (checked) {
            return cachedUdId;
        }

        // The official MSA stage has no UDID source, so it writes "unknown" into the cache and
        // lets checkUdId decide whether that string ends the search. If it does not, the official
        // vendor provider and then the vendor provider are tried.
        if (officialMsaImpl != null && officialMsaImpl.isSupported()) {
            // 官方 Msa 不提供 UdId
            cachedUdId = "unknown";
            checked = checkUdId("unknown");
            MobileLogger.getInstance().debug("Official Msa UdId : " + cachedUdId + " , Checked : " + checked);
            if (checked) {
                return cachedUdId;
            }
        }

        if (officialImpl != null && officialImpl.isSupported()) {
            cachedUdId = officialImpl.getUdId();
            checked = checkUdId(cachedUdId);
            MobileLogger.getInstance().debug("Official Impl UdId : " + cachedUdId + " , Checked : " + checked);
            if (checked) {
                return cachedUdId;
            }
        }

        if (impl != null && impl.isSupported()) {
            cachedUdId = impl.getUdId();
            checked = checkUdId(cachedUdId);
            MobileLogger.getInstance().debug("Impl UdId : " + cachedUdId + " , Checked : " + checked);
            if (checked) {
                return cachedUdId;
            }
        }

        return "unknown";
    }

    public String getVaId() {
        MobileLogger.getInstance().debug("Mobile Manager Get VaId");

        // Same chain again, validated by checkVaId; when every stage fails, the literal "unknown"
        // is returned.
        boolean checked = checkVaId(cachedVaId);
        MobileLogger.getInstance().debug("Cache Msa VaId : " + cachedVaId + " , Checked : " + checked);
        if (checked) {
            return cachedVaId;
        }

        if (officialMsaImpl != null && officialMsaImpl.isSupported()) {
            cachedVaId = officialMsaImpl.getVaId();
            checked = checkVaId(cachedVaId);
            MobileLogger.getInstance().debug("Official Msa VaId : " + cachedVaId + " , Checked : " + checked);
            if (checked) {
                return cachedVaId;
            }
        }

        if (officialImpl != null && officialImpl.isSupported()) {
            cachedVaId = officialImpl.getVaId();
            checked = checkVaId(cachedVaId);
            MobileLogger.getInstance().debug("Official Impl VaId : " + cachedVaId + " , Checked : " + checked);
            if (checked) {
                return cachedVaId;
            }
        }

        if (impl != null && impl.isSupported()) {
            cachedVaId = impl.getVaId();
            checked = checkVaId(cachedVaId);
            MobileLogger.getInstance().debug("Impl VaId : " + cachedVaId + " , Checked : " + checked);
            if (checked) {
                return cachedVaId;
            }
        }

        return "unknown";
    }

}
