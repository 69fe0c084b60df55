// Stand-in for the game server (binary side): the tasks of 礼部 (3). A role has LISTED tasks made
// from the task names, grades, terrains, goals and requirements of 25361; the officers of
// InternalAffairs are sent on one, it runs for its time, then its award is paid: the items into the
// player's items, the 俸禄 into the 六部俸禄, the exp to the officers sent. The list is refreshed free
// once every FREE_HOURS, else for 六部俸禄 at a price that rises with each paid refresh, at most LIMIT
// paid refreshes a day. Every reply starts [byte result][UTF message]; a refusal has result 1
// (25411: -1) and no body.
// 25408 info, 25409 refresh ← [] → [byte 1 free now][long free from, ms][short paid today]
//   [short next price][long next daily reset, ms][byte limit] TASKS.
// 25410 dispatch ← [int task][byte n][long officer]×n → [int task] TASK [int task][byte n]
//   ([long officer][byte loyalty])×n. Officers free of posts and tasks, 1 to the task's count.
// 25411 award ← [int task] → [int task] TASKS [byte n]([long officer] officer state, as 25348)×n.
// 25350 officers ← [] → OFFICERS (InternalAffairs), or result 1 once a test sets officersRefusal.
// TASKS = byte n, n × [int id] TASK. TASK = [short name][byte level][byte grade][byte n]
//   [short requirement]×n [short terrain][short goal][byte officers][byte 1 running][int time, s]
//   [int s left][int exp][byte n]([short item][byte count])×n [int 俸禄][byte success %].
// The success % is worked out at dispatch from the officers sent, by the rule and the parts that
// 25361 gives the client (InternalAffairs.tables).
package stubserver;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Rites
{
	static final int LISTED = 4, LIMIT = 3, PRICE = 200, FREE_HOURS = 2;
	/** Success parts of 25361: % a level above, most, % a level below, least, terrain, goal. */
	static final int[] RANGES = {3, 30, 5, 30, 10, 10};
	static final int[] PER_REQUIREMENT = {0, 30, 20, 15, 10};
	/** The items an award holds (scriptItem.sc): id, name. */
	static final Object[][] ITEMS = {{399, "元宝"}, {320, "加速令"}};

	/** The stand-in of the server started last, for the tests. */
	public static Rites registered;

	public static class Task
	{
		public int id, name, level, grade, terrain, goal, officers, time, exp, salary, success;
		public int[] requirements, items, counts;
		/** Server time in ms when the task ends, 0 while not sent. */
		public long end;
		public final List<InternalAffairs.Officer> sent = new ArrayList<InternalAffairs.Officer>();
	}

	final InternalAffairs affairs;
	long roleId = -1;
	int made;
	long day;
	int paid;
	long freeFrom;
	public final List<Task> tasks = new ArrayList<Task>();
	/** When set, the next 25350 is refused with this message (result 1, no officers), for the tests. */
	public String officersRefusal;

	Rites(InternalAffairs affairs)
	{
		this.affairs = affairs;
	}

	static void register(GameServer server)
	{
		final Rites rites = new Rites(InternalAffairs.registered);
		registered = rites;
		server.on((short)25408, (session, in, out) -> rites.info(out));
		server.on((short)25409, (session, in, out) -> rites.refresh(out));
		server.on((short)25410, (session, in, out) -> {
			int id = in.readInt();
			long[] ids = new long[in.readByte()];
			for (int i = 0; i < ids.length; i++)
				ids[i] = in.readLong();
			rites.dispatch(id, ids, out);
		});
		server.on((short)25411, (session, in, out) -> rites.award(in.readInt(), out));
		server.on((short)25350, (session, in, out) -> {
			rites.ready();
			String refusal = rites.officersRefusal;
			rites.officersRefusal = null;
			out.writeByte(refusal == null ? 0 : 1);
			out.writeUTF(refusal == null ? "" : refusal);
			if (refusal == null)
				rites.affairs.writeOfficers(out);
		});
	}

	/** Starts the signed-in role's tasks anew at its next request. */
	public void reset()
	{
		roleId = -1;
	}

	void ready()
	{
		affairs.ready();
		if (roleId != affairs.state.roleId)
		{
			roleId = affairs.state.roleId;
			made = 0;
			paid = 0;
			freeFrom = 0;
			tasks.clear();
		}
		long today = System.currentTimeMillis() / 86400000L;
		if (day != today)
		{
			day = today;
			paid = 0;
		}
		for (int i = tasks.size(); i < LISTED; i++)
			tasks.add(make());
	}

	Task make()
	{
		int k = made++;
		Task task = new Task();
		task.id = (int)(roleId * 100 + k + 1);
		task.name = 501 + k % 4;
		task.grade = 1 + k % 3;
		task.level = 1 + k % 5;
		task.terrain = 21 + k % 3;
		task.goal = 31 + (k + 1) % 3;
		task.requirements = k % 3 == 0 ? new int[] {41} : k % 3 == 1 ? new int[] {42, 43} : new int[0];
		task.officers = 1 + k % 3;
		task.time = 10 * task.grade;
		task.exp = 10 * task.level * task.grade;
		task.items = new int[task.grade > 1 ? 2 : 1];
		for (int i = 0; i < task.items.length; i++)
			task.items[i] = (Integer)ITEMS[i][0];
		task.counts = task.grade > 1 ? new int[] {task.grade, 1} : new int[] {1};
		task.salary = 50 * task.grade;
		return task;
	}

	Task task(int id)
	{
		for (Task task : tasks)
			if (task.id == id)
				return task;
		return null;
	}

	void info(DataOutputStream out) throws IOException
	{
		ready();
		InternalAffairs.refuse(out, 0, "");
		writeList(out);
	}

	void writeList(DataOutputStream out) throws IOException
	{
		long now = System.currentTimeMillis();
		out.writeByte(now >= freeFrom ? 1 : 0);
		out.writeLong(freeFrom);
		out.writeShort(paid);
		out.writeShort(PRICE * (paid + 1));
		out.writeLong((day + 1) * 86400000L);
		out.writeByte(LIMIT);
		writeTasks(out);
	}

	void writeTasks(DataOutputStream out) throws IOException
	{
		out.writeByte(tasks.size());
		for (Task task : tasks)
		{
			out.writeInt(task.id);
			writeTask(task, out);
		}
	}

	void writeTask(Task task, DataOutputStream out) throws IOException
	{
		out.writeShort(task.name);
		out.writeByte(task.level);
		out.writeByte(task.grade);
		InternalAffairs.writeIds(task.requirements, out);
		out.writeShort(task.terrain);
		out.writeShort(task.goal);
		out.writeByte(task.officers);
		out.writeByte(task.end > 0 ? 1 : 0);
		out.writeInt(task.time);
		out.writeInt((int)Math.max(0, (task.end - System.currentTimeMillis() + 999) / 1000));
		out.writeInt(task.exp);
		out.writeByte(task.items.length);
		for (int i = 0; i < task.items.length; i++)
		{
			out.writeShort(task.items[i]);
			out.writeByte(task.counts[i]);
		}
		out.writeInt(task.salary);
		out.writeByte(task.success);
	}

	/** Free when due, else paid from the 六部俸禄; tasks under way stay. */
	void refresh(DataOutputStream out) throws IOException
	{
		ready();
		long now = System.currentTimeMillis();
		int price = PRICE * (paid + 1);
		if (now < freeFrom && paid >= LIMIT)
			InternalAffairs.refuse(out, 1, "今日刷新次数已达上限");
		else if (now < freeFrom && affairs.salaryStock < price)
			InternalAffairs.refuse(out, 1, "六部俸禄不足");
		else
		{
			if (now >= freeFrom)
				freeFrom = now + FREE_HOURS * 3600000L;
			else
			{
				affairs.salaryStock -= price;
				paid++;
			}
			tasks.removeIf(task -> task.end == 0);
			ready();
			InternalAffairs.refuse(out, 0, "任务列表已刷新");
			writeList(out);
		}
	}

	void dispatch(int id, long[] ids, DataOutputStream out) throws IOException
	{
		ready();
		Task task = task(id);
		List<InternalAffairs.Officer> sent = new ArrayList<InternalAffairs.Officer>();
		for (long officerId : ids)
		{
			InternalAffairs.Officer officer = affairs.officer(officerId);
			if (officer == null || officer.task > 0 || officer.department > 0)
			{
				InternalAffairs.refuse(out, 1, (officer == null ? "该文官" : officer.name) + "不能委派");
				return;
			}
			sent.add(officer);
		}
		if (task == null || task.end > 0)
			InternalAffairs.refuse(out, 1, "该任务不能委派");
		else if (sent.isEmpty() || sent.size() > task.officers)
			InternalAffairs.refuse(out, 1, "超过委派上限");
		else
		{
			task.success = success(task, sent);
			task.end = System.currentTimeMillis() + task.time * 1000L;
			task.sent.addAll(sent);
			InternalAffairs.refuse(out, 0, "已委派，成功率" + task.success + "%");
			out.writeInt(id);
			writeTask(task, out);
			out.writeInt(id);
			out.writeByte(sent.size());
			for (InternalAffairs.Officer officer : sent)
			{
				officer.task = id;
				out.writeLong(officer.id);
				out.writeByte(officer.loyalty);
			}
		}
	}

	static Object[] entry(int id)
	{
		for (Object[] entry : InternalAffairs.ENTRIES)
			if ((Integer)entry[0] == id)
				return entry;
		return new Object[] {id, "", "", 0, 0, 0, 0, 0};
	}

	/**
	 * Levels above and below the task's, within their bounds; the department's bonus at its level;
	 * the head's jobs by level and loyalty; a special suiting the terrain, the goal; each
	 * requirement some skill meets; the skills that suit the task's grade.
	 */
	int success(Task task, List<InternalAffairs.Officer> sent)
	{
		int levels = 0, percent = 5 * affairs.departments[InternalAffairs.TYPE_C - 1].level;
		boolean terrain = false, goal = false;
		boolean[] met = new boolean[task.requirements.length];
		for (InternalAffairs.Officer officer : sent)
		{
			int above = officer.level - task.level;
			levels += above * (above > 0 ? RANGES[0] : RANGES[2]);
			terrain |= (Integer)entry(officer.special)[4] == task.terrain;
			goal |= (Integer)entry(officer.special)[4] == task.goal;
			for (int skill : officer.skills)
			{
				Object[] entry = entry(skill);
				percent += (Integer)entry[6] == task.grade ? (Integer)entry[7] : 0;
				for (int i = 0; i < met.length; i++)
					met[i] |= (Integer)entry[4] == task.requirements[i];
			}
		}
		InternalAffairs.Officer head = affairs.officer(affairs.departments[InternalAffairs.TYPE_C - 1].head);
		int jobs = 0;
		for (int job : head == null ? new int[0] : head.jobs)
			jobs += (Integer)entry(job)[5] * head.level;
		percent += head == null ? 0 : jobs * head.loyalty / 100;
		for (boolean each : met)
			percent += each ? PER_REQUIREMENT[met.length] : 0;
		percent += Math.max(-RANGES[3], Math.min(RANGES[1], levels)) + (terrain ? RANGES[4] : 0) + (goal ? RANGES[5] : 0);
		return Math.max(0, percent);
	}

	void award(int id, DataOutputStream out) throws IOException
	{
		ready();
		Task task = task(id);
		if (task == null || task.end == 0 || task.end > System.currentTimeMillis())
		{
			InternalAffairs.refuse(out, -1, "任务尚未完成");
			return;
		}
		String got = "";
		for (int i = 0; i < task.items.length; i++)
		{
			affairs.state.items.merge(task.items[i], task.counts[i], Integer::sum);
			got += "、" + ITEMS[i][1] + "x" + task.counts[i];
		}
		affairs.salaryStock += task.salary;
		for (InternalAffairs.Officer officer : task.sent)
		{
			officer.exp += task.exp;
			officer.task = 0;
		}
		tasks.remove(task);
		ready();
		InternalAffairs.refuse(out, 0, "任务完成，获得六部经验x" + task.exp + "、六部俸禄x" + task.salary + got);
		out.writeInt(id);
		writeTasks(out);
		out.writeByte(task.sent.size());
		for (InternalAffairs.Officer officer : task.sent)
		{
			out.writeLong(officer.id);
			affairs.writeOfficerState(officer, out);
		}
	}
}
