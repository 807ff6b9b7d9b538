package app.startup;

import app.dispatch.Dispatcher;
import app.exec.WorkExecutor;
import app.init.InitAction;
import app.limits.ExecutorProvider;
import app.tasks.TaskAction;

public abstract class AppBootstrap {
    public static volatile TaskAction instance;

    static {
        Dispatcher dispatcher = Dispatcher.instance;
        WorkExecutor executor = ExecutorProvider.get();
        InitAction initAction = new InitAction(1);
        TaskAction registryEntry = new TaskAction(14, initAction);
        dispatcher.target.register(executor, registryEntry);
    }
}
