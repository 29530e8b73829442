// Stand-in for the maker's common game core: the gateway to the casino; service calls become request messages for the network manager.
package com.bralevo.ngm.games.common4.core.context;

import com.bralevo.ngm.games.common4.core.net.NetworkManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class Network {

    private static final String SERVICE_PACKAGE = "com.bralevo.casino.client.game.proxy.api";
    private static final String MESSAGE_PACKAGE = "com.bralevo.casino.gateway.game.messages";

    private static NetworkManager manager;

    public static NetworkManager getManager() {
        return manager;
    }

    public static void setManager(NetworkManager networkManager) {
        manager = networkManager;
    }

    // m(args) on a service of <SERVICE_PACKAGE>[.x] sends new <MESSAGE_PACKAGE>[.x].<M>Request(args).
    @SuppressWarnings("unchecked")
    public static <T> T getServiceImplementation(final Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return "equals".equals(method.getName()) ? proxy == args[0]
                            : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : service.getName() + " proxy";
                }
                manager.send(createRequest(method, args == null ? new Object[0] : args));
                return null;
            }
        });
    }

    static Object createRequest(Method method, Object[] args) throws Exception {
        String pkg = method.getDeclaringClass().getPackage().getName();
        String name = MESSAGE_PACKAGE + pkg.substring(Math.min(pkg.length(), SERVICE_PACKAGE.length())) + "."
                + Character.toUpperCase(method.getName().charAt(0)) + method.getName().substring(1) + "Request";
        Class<?> type = Class.forName(name);
        for (Constructor<?> c : type.getConstructors()) {
            if (c.getParameterTypes().length == args.length) {
                try {
                    return c.newInstance(args);
                } catch (IllegalArgumentException e) {
                    // parameter types differ: try the next constructor
                }
            }
        }
        throw new IllegalStateException("No constructor of " + name + " takes the arguments of " + method.getName());
    }
}
