/*
 * Holds a lookup array indexed by ModuleDataType ordinal. It assigns case numbers 1 to 9 to the
 * constants httpStart through moduleEnd, so a switch over these numbers keeps the same cases even
 * if the enum's ordinals shift.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.agent.outenum.ModuleDataType;

final class ModuleDataTypeSwitchMap {
    /**
     * Sized to the current number of enum constants. Any constant without an assignment below
     * keeps the default 0.
     */
    static final int[] $SwitchMap$com$suning$statistics$agent$outenum$ModuleDataType = new int[ModuleDataType.values().length];

    static {
        // Each assignment is guarded separately. If a constant no longer exists at run time,
        // NoSuchFieldError is swallowed and only that slot stays 0, so class initialization still
        // succeeds.
        try {
            $SwitchMap$com$suning$statistics$agent$outenum$ModuleDataType[ModuleDataType.httpStart.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$suning$statistics$agent$outenum$ModuleDataType[ModuleDataType.httpEnd.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$suning$statistics$agent$outenum$ModuleDataType[ModuleDataType.jsonStart.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$suning$statistics$agent$outenum$ModuleDataType[ModuleDataType.jsonEnd.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$suning$statistics$agent$outenum$ModuleDataType[ModuleDataType.viewStart.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$suning$statistics$agent$outenum$ModuleDataType[ModuleDataType.viewEnd.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$suning$statistics$agent$outenum$ModuleDataType[ModuleDataType.jsonToBeanStart.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$suning$statistics$agent$outenum$ModuleDataType[ModuleDataType.jsonToBeanEnd.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$suning$statistics$agent$outenum$ModuleDataType[ModuleDataType.moduleEnd.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
    }
}
