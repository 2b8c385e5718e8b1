/*
 * Lookup tables indexed by enum ordinal turn NetType and OperatorType constants into small
 * integers that a switch can branch on. Constants not listed keep the default 0. Each array is
 * sized to the enum's full length, so every ordinal is a valid index.
 */
package toutiao.yiimuu.appone.net;

import com.quadario.common.utils.NetType;
import com.quadario.common.utils.OperatorType;

// NetType / OperatorType 的 switch 映射表
public final class ApiSwitchMaps {
    /**
     * WIFI, G2, G3 and G4 map to 1 through 4. Any other NetType constant reads as 0.
     */
    public static final int[] $SwitchMap$com$quadario$common$utils$NetType = new int[NetType.values().length];
    public static final int[] $SwitchMap$com$quadario$common$utils$OperatorType;

    static {
        $SwitchMap$com$quadario$common$utils$NetType[NetType.WIFI.ordinal()] = 1;
        $SwitchMap$com$quadario$common$utils$NetType[NetType.G2.ordinal()] = 2;
        $SwitchMap$com$quadario$common$utils$NetType[NetType.G3.ordinal()] = 3;
        $SwitchMap$com$quadario$common$utils$NetType[NetType.G4.ordinal()] = 4;
        // Created inside the static block after the NetType table is filled. ChinaMobile,
        // ChinaUnicom and ChinaTelecom map to 1 through 3.
        $SwitchMap$com$quadario$common$utils$OperatorType = new int[OperatorType.values().length];
        $SwitchMap$com$quadario$common$utils$OperatorType[OperatorType.ChinaMobile.ordinal()] = 1;
        $SwitchMap$com$quadario$common$utils$OperatorType[OperatorType.ChinaUnicom.ordinal()] = 2;
        $SwitchMap$com$quadario$common$utils$OperatorType[OperatorType.ChinaTelecom.ordinal()] = 3;
    }
}
