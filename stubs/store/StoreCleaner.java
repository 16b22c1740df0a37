// Stand-in for datatransport's EventStore cleanUp, whose lambda R8 merged into DispatchHandler.execute.
package store;

public interface StoreCleaner {
    int cleanUp();
}
