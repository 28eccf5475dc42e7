/*
 * Stand-in for JNLua's LuaState (com.naef.jnlua, the Java-Lua bridge the Corona engine bundles),
 * written over LuaJ: a real Lua with a value stack, registry references, globals, calls and module
 * tables. Only the members the project calls. As in JNLua, a Java function called from Lua sees its
 * own frame: index 1 is its first argument, negative indexes count from the top.
 */
package com.naef.jnlua;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LuaState {
    public static final int REGISTRYINDEX = -10000;

    private final Globals globals = JsePlatform.standardGlobals();
    private final LuaTable registry = new LuaTable();
    private final List<LuaValue> stack = new ArrayList<>();
    /** Stack position of index 1 in the running Java function's frame. */
    private int base;

    private LuaValue value(int index) {
        if (index == REGISTRYINDEX) {
            return registry;
        }
        int position = index > 0 ? base + index - 1 : stack.size() + index;
        if (index == 0 || position < base) {
            throw new IllegalArgumentException("illegal index " + index);
        }
        return position < stack.size() ? stack.get(position) : LuaValue.NIL;
    }

    private void push(LuaValue value) {
        stack.add(value);
    }

    /** Compiles a chunk and pushes it as a function. */
    public void load(InputStream inputStream, String chunkname) throws IOException {
        push(globals.load(inputStream, chunkname, "bt", globals));
    }

    /** Calls the function below the nargs arguments on top, popping both and pushing nresults results. */
    public void call(int nargs, int nresults) {
        int function = stack.size() - nargs - 1;
        if (function < base) {
            throw new IllegalStateException("stack underflow");
        }
        List<LuaValue> call = stack.subList(function, stack.size());
        LuaValue[] args = call.subList(1, call.size()).toArray(new LuaValue[0]);
        LuaValue callee = call.get(0);
        call.clear();
        Varargs results = callee.invoke(LuaValue.varargsOf(args));
        for (int i = 1; i <= nresults; i++) {
            push(results.arg(i));
        }
    }

    /** Sets each function in the module table (made once, as a global and in package.loaded) and pushes the table. */
    public void register(String moduleName, NamedJavaFunction[] namedJavaFunctions) {
        LuaValue loaded = globals.get("package").get("loaded");
        LuaValue module = loaded.get(moduleName);
        if (!module.istable()) {
            module = new LuaTable();
            loaded.set(moduleName, module);
            globals.set(moduleName, module);
        }
        for (NamedJavaFunction function : namedJavaFunctions) {
            module.set(function.getName(), wrap(function));
        }
        push(module);
    }

    private LuaValue wrap(JavaFunction function) {
        return new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                int callerBase = base;
                base = stack.size();
                try {
                    for (int i = 1; i <= args.narg(); i++) {
                        push(args.arg(i));
                    }
                    int count = function.invoke(LuaState.this);
                    return LuaValue.varargsOf(stack.subList(Math.max(base, stack.size() - count), stack.size())
                            .toArray(new LuaValue[0]));
                } finally {
                    stack.subList(base, stack.size()).clear();
                    base = callerBase;
                }
            }
        };
    }

    public void getGlobal(String name) {
        push(globals.get(name));
    }

    /** Pops the top value into the table at index and returns its new key; nil is not stored (-1). Freed keys are reused. */
    public int ref(int index) {
        LuaValue table = value(index);
        LuaValue value = value(-1);
        pop(1);
        if (value.isnil()) {
            return -1;
        }
        // As in Lua, the table's key 0 heads the list of freed keys.
        int key = table.rawget(0).toint();
        if (key != 0) {
            table.rawset(0, table.rawget(key));
        } else {
            key = table.rawlen() + 1;
        }
        table.rawset(key, value);
        return key;
    }

    public void unref(int index, int reference) {
        if (reference >= 0) {
            LuaValue table = value(index);
            table.rawset(reference, table.rawget(0));
            table.rawset(0, LuaValue.valueOf(reference));
        }
    }

    public void rawGet(int index, int key) {
        push(value(index).rawget(key));
    }

    public void pop(int count) {
        if (stack.size() - count < base) {
            throw new IllegalStateException("stack underflow");
        }
        stack.subList(stack.size() - count, stack.size()).clear();
    }

    public void pushValue(int index) {
        push(value(index));
    }

    public void pushString(String s) {
        push(s == null ? LuaValue.NIL : LuaValue.valueOf(s));
    }

    public void pushInteger(int n) {
        push(LuaValue.valueOf(n));
    }

    public void pushBoolean(boolean b) {
        push(LuaValue.valueOf(b));
    }

    /** Raises a Lua error unless the value at index has the type. */
    public void checkType(int index, LuaType type) {
        String expected = type.name().toLowerCase(Locale.ROOT);
        String actual = value(index).typename();
        if (!actual.equals(expected)) {
            throw new LuaError("bad argument #" + index + " (" + expected + " expected, got " + actual + ")");
        }
    }

    /** A string or number as a string; null for any other value. */
    public String toString(int index) {
        LuaValue value = value(index);
        return value.isstring() ? value.tojstring() : null;
    }

    /** A number, or a string holding one, as an int; 0 for any other value. */
    public int toInteger(int index) {
        return value(index).tonumber().toint();
    }
}
