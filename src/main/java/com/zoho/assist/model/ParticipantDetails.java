/*
 * Holds one session participant's identity, role, client technology and flags as a mutable bean,
 * and works out the participant's operating system from the pairing of technology and type. The os
 * field is set only by findOS and has no getter, so toString shows "OS:: null" until findOS has
 * been called.
 */
package com.zoho.assist.model;

import com.zoho.assist.util.Log;

public class ParticipantDetails {
	public static enum ParticipantType{
		AGENT,
		VIEWER
	}

	public static enum ParticipantTechnology{
		HTML5,
		JAVA,
		ACTIVEX,
		OBJECTIVEC,
	}
	public static enum ParticipantOS{
		WINDOWS,
		MAC,
		IPAD,
		ANDROID,
		LINUX,
		UNDECIDED
	}
	boolean alive;
	String email;
	String participantId;
	String participantName;
	ParticipantTechnology technology;
	ParticipantType type;
	ParticipantOS os;
	boolean shownDialogForUser;

	/**
	 * Leaves every field at its default: null references and false flags.
	 */
	public ParticipantDetails() {
		Log.d("ParticipantDetails", "Do nothing here");
	}
	/**
	 * Does not set os; call findOS afterwards if the OS is needed.
	 */
	public ParticipantDetails(String email, String participantId,
			String participantName, boolean alive, ParticipantType type, ParticipantTechnology technology, boolean shownDialogForUser) {
		super();
		this.email = email;
		this.participantId = participantId;
		this.participantName = participantName;
		this.alive = alive;
		this.type = type;
		this.technology = technology;
		this.shownDialogForUser = shownDialogForUser;
	}
	/**
	 * Maps technology and type to an OS. JAVA gives ANDROID for both AGENT and VIEWER, and
	 * OBJECTIVEC gives MAC for an agent but IPAD for a viewer. Any other pairing falls through to
	 * UNDECIDED, including HTML5, an ACTIVEX viewer or a null technology or type.
	 */
	public void findOS() {
		if(technology == ParticipantTechnology.ACTIVEX && type == ParticipantType.AGENT)
			os = ParticipantOS.WINDOWS;
		else if(technology == ParticipantTechnology.OBJECTIVEC && type == ParticipantType.AGENT)
			os = ParticipantOS.MAC;
		else if(technology == ParticipantTechnology.JAVA && type == ParticipantType.AGENT)
			os = ParticipantOS.ANDROID;
		else if(technology == ParticipantTechnology.OBJECTIVEC && type == ParticipantType.VIEWER)
			os = ParticipantOS.IPAD;
		else if(technology == ParticipantTechnology.JAVA && type == ParticipantType.VIEWER)
			os = ParticipantOS.ANDROID;
		else os = ParticipantOS.UNDECIDED;

	}
	public String getEmail() {
		return email;
	}
	public String getParticipantId() {
		return participantId;
	}
	public String getParticipantName() {
		return participantName;
	}
	public boolean isAlive() {
		return alive;
	}

	public ParticipantType getType() {
		return type;
	}
	public ParticipantTechnology getTechnology() {
		return technology;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setParticipantId(String participantId) {
		this.participantId = participantId;
	}
	public void setParticipantName(String participantName) {
		this.participantName = participantName;
	}
	public void setAlive(boolean alive) {
		this.alive = alive;
	}

	public void setType(ParticipantType type) {
		this.type = type;
	}
	public void setTechnology(ParticipantTechnology technology) {
		this.technology = technology;
	}

	public boolean isShownDialogForUser() {
		return shownDialogForUser;
	}
	public void setShownDialogForUser(boolean shownDialogForUser) {
		this.shownDialogForUser = shownDialogForUser;
	}

	@Override
	public String toString() {
		// Reads os directly, so it prints null if findOS has not run.
		return "Name:: "+ participantName  + " email:: " +email + " id:: " +participantId+" tech:: "+technology+" type:: "+type+" OS:: "+os+" alive:: "+alive;
	}
}
