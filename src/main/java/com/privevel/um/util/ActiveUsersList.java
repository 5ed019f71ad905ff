package com.privevel.um.util;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jgroups.Address;
import org.jgroups.JChannel;
import org.jgroups.View;
import org.jgroups.blocks.ReplicatedHashMap;

/**
 * This is a class which will have methods to add, remove and update active user
 * session details. The details are kept in a replicated map that is shared
 * across the cluster, so the caller does not need to deal with the cluster.
 */
public class ActiveUsersList implements ReplicatedHashMap.Notification<Object, Object> {

	// To start with the cache will be a simple hashmap cache which does not
	// have any time out properties
	private ReplicatedHashMap<String, Integer> activeUsersList = null;

	// Self managed JChannel required for cluster initialization
	private JChannel channel;
	
	// Cluster has been configured on UDP and hence the udp.xml value
	private String props = "udp.xml";

	private static Logger logger = Logger
			.getLogger(ActiveUsersList.class);

	/**
	 * Does nothing; the map and channel exist only after start.
	 */
	public ActiveUsersList() {

	}
	
	public void start() {

		try {
			// Reads the UDP stack settings from udp.xml on the classpath.
			channel = new JChannel(props);
			// All servers joining the same cluster name share one map.
			channel.connect("iAgentUM-Cluster");
			// The map must be built on a connected channel, so connect comes first.
			activeUsersList = new ReplicatedHashMap<String, Integer>(channel);
			activeUsersList.addNotifier(this);
			// A put returns once every member has applied it, so a login that follows at once
			// sees the count of the one before.
			activeUsersList.setBlockingUpdates(true);
			// Waits up to 10000 ms for existing members to send their state before continuing.
			activeUsersList.start(10000);
			logger.debug("Active Members in cluster = "
					+ activeUsersList.getChannel().getView().getMembers().size());
		} catch (Throwable t) {
			logger.error("Unable to start UM Cluster", t);
		}
	}

	/**
	 * Adds a user to the list. Put will either add a new item to activelist or
	 * if item already exists then the value will be updated.
	 * 
	 * @param user
	 * @param counter
	 */
	public void addUser(String user, Integer counter) {
		// Replaces any existing value; the change is sent to every cluster member.
		activeUsersList.put(user, counter);
		
	}

	/**
	 * Gets the counter/uniqueID of the user with a specific user name
	 * 
	 * @param user
	 * @return
	 */
	public Integer getUser(String user) {
		Integer counter = activeUsersList.get(user);
		return counter;

	}

	/**
	 * Removes the user from the active user list
	 * 
	 * @param user
	 */
	public void removeUser(String user) {
		activeUsersList.remove(user);
	}

	/**
	 * Replication callbacks are required by the Notification interface; nothing here reacts to
	 * them.
	 */
	public void contentsCleared() {
		
	}

	public void contentsSet(Map<Object, Object> map) {
		
	}

	public void entryRemoved(Object key) {
		
	}

	public void entrySet(Object key, Object value) {
		
	}

	public void viewChange(View new_view, List<Address> new_mbrs,
			List<Address> old_mbrs) {
		logger.debug("** view: " + new_view);
		// Reads the current channel view, which may differ from new_view if membership changes
		// again.
		logger.debug("Active Members in cluster = "
				+ activeUsersList.getChannel().getView().getMembers().size());
		
	}

	/**
	 * Returns the total number of active users
	 * 
	 * @return
	 */
	public int size() {
		// Counts users across the whole cluster, not just this server.
		return activeUsersList.size();
	}

}
