// Stand-in for the QuickJS wrapper's com.whl.quickjs.wrapper.ModuleLoader (not served): supplies module code by name.
package com.whl.quickjs.wrapper;

public interface ModuleLoader {
    boolean isBytecodeMode();

    byte[] getModuleBytecode(String moduleName);

    String getModuleStringCode(String moduleName);

    String moduleNormalizeName(String moduleBaseName, String moduleName);
}
