package net.sf.jinsim.response;

/**
 * Stand-in for the InSim client library: the base type of every packet the client hands on to
 * its listeners.
 */
public interface InSimResponse {
}
