/*
 * Holds one pet's values in fields set once by the constructor and read through getters; nothing
 * checks, copies or converts them.
 */
package com.calvorix.MyCats;

/**
 * One pet as the pet screens pass it around: a table_pets row with its type's name.
 */
public class PetRecord {

	private String mPetName;
	private String mPetType;
	private String mPetMicrochip;
	private String mPetBirthday;
	/**
	 * PetAddPet passes null here for a new pet, which has no picture yet.
	 */
	private String mPetImageUriPath;
	private long mPetImageId;
	/**
	 * PetAddPet passes -1 for a pet that is not yet in the database.
	 */
	private long mPetId;

	public PetRecord(String petName, String petType, String petMicrochip, String petBirthday,
			String petImageUriPath, long petImageId, long petId) {
		mPetName = petName;
		mPetType = petType;
		mPetMicrochip = petMicrochip;
		mPetBirthday = petBirthday;
		mPetImageUriPath = petImageUriPath;
		mPetImageId = petImageId;
		mPetId = petId;
	}

	public String getPetName() {
		return mPetName;
	}

	public String getPetType() {
		return mPetType;
	}

	public String getPetMicrochip() {
		return mPetMicrochip;
	}

	public String getPetBirthday() {
		return mPetBirthday;
	}

	public String getPetImageUriPath() {
		return mPetImageUriPath;
	}

	public long getPetImageId() {
		return mPetImageId;
	}

	public long getPetId() {
		return mPetId;
	}
}
