/*
 * A serializable usage grant with a kind, a level, a use limit and a lifetime in days. toBytes and
 * fromBytes keep 36 bytes in a fixed order: four ints, two longs, then the use count. expiryTime
 * is never stored but is always rebuilt from createdTime and validDays. toBytes records the time
 * of writing as the last-check time, and isValid later compares that time with the current clock.
 */
package com.welritro.mtrussliband.lib;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;

public class UsageRecord extends RecordBase {

	private int kind = 0;
	private int validDays;
	private int maxUses;
	private int level;
	private long createdTime;
	private long expiryTime;
	private long lastCheckTime;
	private int usedCount = 0;

	public UsageRecord() { }

	public UsageRecord(String theTitle, int theKind, int validDaysIn, int maxUsesIn, int levelIn) {
		
		kind = theKind;
		validDays = validDaysIn;
		maxUses = maxUsesIn;
		level = levelIn;
		Date currDate = new Date();
		createdTime = currDate.getTime();
		// The long cast stops int overflow. With 30 days, 30 × 86,400,000 = 2,592,000,000 ms,
		// which is above the int maximum 2,147,483,647.
		expiryTime = (createdTime + ((long)validDays * 24L * 60L * 60L * 1000L));
		lastCheckTime = createdTime;
		usedCount = 0;
		setTitle(theTitle + "");
		
	}
	
	public static String getStorageKey() {
		String stripStr = "MTLZINFBRZ";
		return(stripStr);
	}

	@Override
	public String getTypeName() {
		return UsageRecord.class.getName();
	}
	
	public void addUsage(int incUses) {
		// The count is not capped here, so getRemainingUses can go negative.
		usedCount += incUses;
	}

	
	@Override
	public void fromBytes(byte[] init) {
		ByteArrayInputStream bos = null;
		DataInputStream dis = null;
		try {
			bos = new ByteArrayInputStream(init);
			dis = new DataInputStream(bos);
			// Must read in the same order toBytes writes. A short array stops at the failing read,
			// which is swallowed: earlier fields take new values and later ones keep their old
			// values.
			kind = dis.readInt();
			validDays = dis.readInt();
			maxUses = dis.readInt();
			level = dis.readInt();
			createdTime = dis.readLong();
			expiryTime = (createdTime + ((long)validDays * 24L * 60L * 60L * 1000L));
			lastCheckTime = dis.readLong();
			usedCount = dis.readInt();
		}
		catch (Exception e) {
		}
		finally {
			if (bos != null) {
				try {
					bos.close();
				}
				catch (Exception eBos) { }
			}
			if (dis != null) {
				try {
					dis.close();
				}
				catch (Exception eDis) { }
			}
		}
	}
	
	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream bos = null;
		DataOutputStream dos = null;
		byte[] retVal = null;
		try {
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			Date currDate = new Date();
			long currTime = currDate.getTime();
			dos.writeInt(kind);
			dos.writeInt(validDays);
			dos.writeInt(maxUses);
			dos.writeInt(level);
			dos.writeLong(createdTime);
			// The current time, not the lastCheckTime field, fills this slot, so a reloaded record
			// remembers when it was last saved.
			dos.writeLong(currTime);
			dos.writeInt(usedCount);
			expiryTime = (createdTime + ((long)validDays * 24L * 60L * 60L * 1000L));
			retVal = bos.toByteArray();
		}
		catch (Exception e) {
		}
		finally {
			if (bos != null) {
				try {
					bos.close();
				}
				catch (Exception eBos) { }
			}
			if (dos != null) {
				try {
					dos.close();
				}
				catch (Exception eDis) { }
			}
		}
		return(retVal);
	}
	
	public boolean isValid() {
		boolean retVal = false;
		try {
			Date currDate = new Date();
			long currTime = currDate.getTime();
			
			// more than 5000 valid days counts as unlimited
			if ((lastCheckTime < currTime && usedCount < maxUses && currTime < expiryTime) || validDays > 5000) {
				return(true);
			}
		}
		catch (Exception e) {
		}
		return(retVal);
	}

	public int getLevel() {
		return level;
	}

	public int getKind() {
		return kind;
	}

	public int getRemainingUses() {
		return (maxUses - usedCount);
	}

	public int getRemainingDays() {
		int reta = 0;
		try {
			Date currDate = new Date();
			long currTime = currDate.getTime();
			long remainingTime = expiryTime - currTime;
			// Integer division truncates toward zero, and one is then added. 36 hours left gives 1
			// + 1 = 2, while 12 hours past expiry also gives 0 + 1 = 1.
			long remainingDays = remainingTime / (24L * 60L * 60L * 1000L);
			reta = (int)remainingDays + 1;
		}
		catch (Exception e) {
		}
		return reta;
	}
	
}
